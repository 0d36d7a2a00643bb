// Stand-in for Forge's ForgeConfigSpec: the values a mod defines and their TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /**
     * Reads the file into the values; a missing file is written with every default and its
     * comments. A list element that its validator refuses is dropped, and a missing or mistyped
     * value keeps its default.
     */
    public void load(Path file) {
        boolean exists = Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            if (exists) {
                config.load();
                for (ConfigValue<?> value : values) {
                    value.read(config.get(value.path), file);
                }
            } else {
                for (ConfigValue<?> value : values) {
                    value.value = null;
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
                sectionComments.forEach(config::setComment);
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Adds a line to the comment of the next push or define. */
        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            sectionComments.put(List.copyOf(path), takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathTo(name), defaultValue, takeComment()));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(pathTo(name), defaultValue, takeComment(), elementValidator));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, new ForgeConfigSpec(sectionComments, values));
        }

        private List<String> pathTo(String name) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            return valuePath;
        }

        private String takeComment() {
            String joined = String.join("\n", comment);
            comment.clear();
            return joined;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> elementValidator;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> elementValidator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.elementValidator = elementValidator;
        }

        /** The loaded value, or the default until a file is loaded. */
        public T get() {
            return value == null ? defaultValue : value;
        }

        @SuppressWarnings("unchecked")
        private void read(Object raw, Path file) {
            if (elementValidator != null && raw instanceof List<?> list) {
                List<Object> kept = new ArrayList<>();
                for (Object element : list) {
                    if (elementValidator.test(element)) {
                        kept.add(element);
                    } else {
                        LOGGER.warn("Dropped invalid entry {} of {} in {}", element, String.join(".", path), file);
                    }
                }
                value = (T) kept;
            } else {
                // A missing or mistyped value falls back to its default in memory only and the
                // file stays as it was read; Forge's spec corrects such a file, writing the
                // defaults into it and saving it.
                value = defaultValue.getClass().isInstance(raw) ? (T) raw : null;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, null);
        }
    }
}
