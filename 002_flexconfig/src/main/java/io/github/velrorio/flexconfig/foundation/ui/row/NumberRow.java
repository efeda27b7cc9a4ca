/*
 * Edits a numeric value as text, using a parser, validator and formatter supplied by the caller.
 * The validator filters what the field accepts and is checked again in onInput. Text that passes
 * is parsed and set as the value, and a parser exception sets parseError instead. refresh rewrites
 * the field from the value only when there is no parse error and the text does not already stand
 * for that value. Both resets clear parseError.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.util.function.Function;
import java.util.function.Predicate;

public class NumberRow extends ValueRow
{
    private final UiTextField field;
    private final Function<String, Object> parser;
    private final Predicate<String> validator;
    private final Function<Object, String> formatter;
    private boolean parseError;

    public NumberRow(RowContext ctx, ValueConfigNode node,
                     Function<String, Object> parser, Predicate<String> validator,
                     Function<Object, String> formatter)
    {
        super(ctx, node);
        this.parser = parser;
        this.validator = validator;
        this.formatter = formatter;
        // The field starts with the current value passed through the formatter.
        this.field = new UiTextField(formatter.apply(value()));
        field.setFilter(validator);
        field.setResponder(this::onInput);
        actionBar.add(field, UiTheme.CONTROL_WIDTH);
    }

    @Override
    protected String defaultText()
    {
        Object value = node.getDefaultValue();
        // A missing default shows as empty text.
        return value == null ? "" : formatter.apply(value);
    }

    private void onInput(String text)
    {
        // Invalid text marks an error and refreshes, but leaves the stored value unchanged.
        if (!validator.test(text))
        {
            parseError = true;
            ctx.refresh();
            return;
        }

        try
        {
            setValue(parser.apply(text));
            parseError = false;
        }
        catch (RuntimeException e)
        {
            parseError = true;
        }

        ctx.refresh();
    }

    @Override
    public void refresh()
    {
        super.refresh();
        // The field shows an error for a parse error or for a validation error held in the row
        // state.
        field.setError(parseError || state.validationError != null);
        // While a parse error stands, the user's text is kept rather than overwritten with the old
        // value.
        if (parseError) return;
        String expected = formatter.apply(value());

        if (field.value().equals(expected)) return;

        try
        {
            // Text that parses to an equal value is left alone. If the formatter yields "1.5" and
            // the field holds "1.50", which parses equal, the field is not reformatted mid-edit.
            if (parser.apply(field.value()).equals(value())) return;
        }
        catch (RuntimeException ignored)
        {
        }

        // Reached when the text differs from the value or cannot be parsed; the field is replaced
        // with the formatted value.
        field.setValue(expected);
    }

    @Override public boolean hasError() { return parseError || super.hasError(); }

    @Override
    public void resetToDefault()
    {
        parseError = false;
        super.resetToDefault();
    }

    @Override
    public void resetToActive()
    {
        parseError = false;
        super.resetToActive();
    }
}
