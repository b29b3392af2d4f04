package form.transaction;

import form.BaseForm;

/**
 * Base of the forms that make or change records.
 */
public class BaseTransaction extends BaseForm {
}
