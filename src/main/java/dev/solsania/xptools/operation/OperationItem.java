/*
 * Holds one configured rule: a target given as an id or, when the config text starts with "#", as
 * a tag id, plus an arithmetic type, a value range, a priority and a flag that stops later rules.
 * fromConfig parses six comma-separated fields and toString writes them back in the same order, so
 * a printed item parses again. All fields are final, so one item can sit in many cached lists.
 */
package dev.solsania.xptools.operation;

import dev.solsania.xptools.util.EnumUtils;

public class OperationItem {
    /**
     * True when the id names a tag; the id is stored without its "#".
     */
    private final boolean isTag;
    private final String id;
    private final OperationType type;
    private final float min;
    private final float max;
    private final int priority;
    private final boolean isLast;

    public OperationItem(boolean isTag, String id, OperationType type, float min, float max, int priority,
            boolean isLast) {
        this.isTag = isTag;
        this.id = id;
        this.type = type;
        this.min = min;
        this.max = max;
        this.priority = priority;
        this.isLast = isLast;
    }

    /**
     * Example: "#logs,MULTIPLY,2,2,5,false" gives a tag item with id "logs", min and max 2 and
     * priority 5; a field count other than six returns null, so a comma inside the id also yields
     * null.
     */
    public static OperationItem fromConfig(String configString) {
        String[] splitString = configString.split(",");
        if (splitString.length == 6) {
            boolean isTag = splitString[0].startsWith("#");
            String id = isTag ? splitString[0].substring(1) : splitString[0];
            OperationType type = EnumUtils.valueOf(OperationType.class, splitString[1]);
            float min = Float.parseFloat(splitString[2]);
            float max = Float.parseFloat(splitString[3]);
            int priority = Integer.parseInt(splitString[4]);
            // Any text other than "true", ignoring case, reads as false.
            boolean isLast = Boolean.parseBoolean(splitString[5]);
            return new OperationItem(isTag, id, type, min, max, priority, isLast);
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isTag) {
            builder.append("#");
        }
        builder.append(id)
                .append(",")
                .append(type.toString())
                .append(",")
                .append(min)
                .append(",")
                .append(max)
                .append(",")
                .append(priority)
                .append(",")
                .append(isLast);
        return builder.toString();
    }

    public boolean isTag() {
        return isTag;
    }

    public String getId() {
        return id;
    }

    public OperationType getType() {
        return type;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isLast() {
        return isLast;
    }
}
