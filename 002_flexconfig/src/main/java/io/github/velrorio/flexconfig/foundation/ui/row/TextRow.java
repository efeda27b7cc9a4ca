package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Value row with a one-line text field. Drafts never reach the config until they parse.
 */
public class TextRow extends ValueRow {
    private final UiTextField field;
    private final Function<String, Object> parser;
    private final Predicate<String> validator;
    private final Function<Object, String> formatter;

    public TextRow(RowContext ctx, ValueConfigNode node, Function<String, Object> parser,
                   Predicate<String> validator, Function<Object, String> formatter) {
        // Integer.MAX_VALUE means no practical length limit.
        this(ctx, node, parser, validator, formatter, Integer.MAX_VALUE);
    }

    public TextRow(RowContext ctx, ValueConfigNode node, Function<String, Object> parser,
                   Predicate<String> validator, Function<Object, String> formatter, int maxLength) {
        super(ctx, node);
        this.parser = parser;
        this.validator = validator;
        this.formatter = formatter;
        // The formatter must accept whatever value() returns, including the initial value.
        this.field = new UiTextField(formatter.apply(value()));
        field.setMaxLength(maxLength);
        // The same predicate filters field input and gates onInput, so invalid text never reaches
        // the parser.
        field.setFilter(validator);
        field.setResponder(this::onInput);
        actionBar.add(field, UiTheme.CONTROL_WIDTH);
    }

    /**
     * String default. A default written as {@code null} would crash every string consumer
     * ({@code String.isEmpty}, {@code substring}) downstream, so coerce it once here.
     */
    @Override
    protected String defaultText() {
        Object dflt = node.getDefaultValue();
        return dflt == null ? "" : formatter.apply(dflt);
    }

    private void onInput(String text) {
        if (!validator.test(text)) return;
        try {
            // A parse failure leaves the config at its last valid value.
            setValue(parser.apply(text));
        } catch (RuntimeException ignored) {
            // Mid-type parse failures are expected; drafting only matters once valid.
        }
        // This refresh runs even when the parse failed, so the error state is recomputed after
        // every keystroke.
        ctx.refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        field.setError(state.validationError != null);
        String expected = formatter.apply(value());
        // The text already matches the formatted value, so there is nothing to reconcile.
        if (field.value().equals(expected)) return;
        // A valid draft denoting the same value normalises to it silently, and a draft that does
        // not parse yet stays as typed; anything else (a rejected or diverged backing value)
        // snaps the field back.
        try {
            // This keeps an equivalent draft as typed. For a decimal parser, "1.50" against a
            // stored 1.5 would stay instead of being rewritten.
            if (parser.apply(field.value()).equals(value())) return;
        } catch (RuntimeException ignored) {
            // Mid-type parse failures are expected, such as a lone minus sign.
            return;
        }
        field.setValue(expected);
    }

    @Override
    public void resetToDefault() {
        super.resetToDefault();
        // Field text follows the reset value at once, and any draft is discarded.
        field.setValue(formatter.apply(value()));
    }

    @Override
    public void resetToActive() {
        super.resetToActive();
        // Any draft is dropped in the same way when reverting to the active value.
        field.setValue(formatter.apply(value()));
    }
}
