package form.report;

import form.BaseForm;

/**
 * Base of the forms that print reports.
 */
public class BaseReport extends BaseForm {
}
