/*
 * Lists five confirmation states of an improvement notice with their stored letter codes, A
 * through E, which are the values the improvement tests move confirmstatus between.
 */
package kd.scm.common.enums;

/**
 * 整改通知确认状态
 */
public enum SrmImproveConfirmStatusEnum {
    // 待整改
    TODO("A"),
    // 整改中
    IMPROVING("B"),
    // 已提交整改结果
    IMPROVE_SUBMIT("C"),
    // 整改被退回
    IMPROVE_REJECT("D"),
    // 供应商已退回
    REJECT("E");

    private final String val;

    SrmImproveConfirmStatusEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
