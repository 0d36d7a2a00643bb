/*
 * Describes a rule with no target id that applies one arithmetic step to an amount, read from and
 * written back to a four-field comma-separated config string.
 */
package dev.solsania.xptools.operation;

import dev.solsania.xptools.util.EnumUtils;

public class GlobalOperationItem extends OperationItem {
    public GlobalOperationItem(OperationType type, float min, float max, int priority) {
        super(false, "", type, min, max, priority, false);
    }

    /**
     * Expects type,min,max,priority, such as "ADD,1,2,3"; any other field count returns null, and
     * unparsable numbers throw NumberFormatException.
     */
    public static GlobalOperationItem fromConfig(String configString) {
        String[] splitString = configString.split(",");
        if (splitString.length == 4) {
            OperationType type = EnumUtils.valueOf(OperationType.class, splitString[0]);
            float min = Float.parseFloat(splitString[1]);
            float max = Float.parseFloat(splitString[2]);
            int priority = Integer.parseInt(splitString[3]);
            return new GlobalOperationItem(type, min, max, priority);
        }
        return null;
    }

    @Override
    public String toString() {
        // %f writes six decimals, so a min of 1 prints as "1.000000", which fromConfig parses back
        // unchanged.
        return String.format("%s,%f,%f,%d", getType().toString(), getMin(), getMax(), getPriority());
    }
}
