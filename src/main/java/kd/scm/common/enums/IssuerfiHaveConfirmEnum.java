/*
 * Pairs the answered and unanswered states of an issued RFI with the text codes "1" and "0".
 */
package kd.scm.common.enums;

/**
 * 发放RFI是否回应
 */
public enum IssuerfiHaveConfirmEnum {
    // 已回应
    Y("1"),
    // 未回应
    N("0");

    private final String number;

    IssuerfiHaveConfirmEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
