package app.filter;

import app.actions.BaseCommand;

/**
 * Closes this form with any intermediate results lost.
 */
final class CloseCommand extends BaseCommand {

    private FilterForm form;

    /**
     * The full constructor.
     * @param form
     *            the form to work on
     * @param text
     *            The command text
     */
    CloseCommand(final FilterForm form, final String text) {
        super(text, false, (byte) 0);
        this.form = form;
    }

    /**
     * Closes form.  
     */
    @Override
    public final void a(final com.google.zxing.client.android.c.n evt) {
        form.aH();
    }

    @Override
    public final void run() {
        form.aH();
    }
}
