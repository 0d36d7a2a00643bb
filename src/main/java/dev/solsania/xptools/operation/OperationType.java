package dev.solsania.xptools.operation;

/**
 * Arithmetic step an operation applies to the amount it is given.
 */
public enum OperationType {
    SET,
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE
}
