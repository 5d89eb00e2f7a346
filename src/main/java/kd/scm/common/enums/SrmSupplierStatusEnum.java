/*
 * Holds audit status codes as string constants in a class that cannot be instantiated.
 */
package kd.scm.common.enums;

/**
 * 供应商注册单审核状态，值直接写入 auditstatus
 */
public final class SrmSupplierStatusEnum {
    // 已提交
    public static final String SUBMIT = "B";

    private SrmSupplierStatusEnum() {
    }
}
