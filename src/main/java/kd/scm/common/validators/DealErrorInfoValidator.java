package kd.scm.common.validators;

import kd.bos.entity.validate.AbstractValidator;

/**
 * 供应商单据校验器基类
 */
public abstract class DealErrorInfoValidator extends AbstractValidator {
}
