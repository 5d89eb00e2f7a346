/*
 * Pairs the confirmed and rejected states of a supplier examination with the stored codes B and C.
 */
package kd.scm.common.enums;

/**
 * 供应商考核确认状态
 */
public enum SrmExamineConfirmStatusEnum {
    // 已确认
    CONFIRMED("B"),
    // 已打回
    REJECT("C");

    private final String val;

    SrmExamineConfirmStatusEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
