package res.attrs.styleable;

import com.soldalin.party.R;

/**
 * Styleable arrays read by the app's own widgets with plain indices; each points at the
 * generated R.styleable array of the same name.
 */
public class Styleables
{
    public static final int[] Toolbar = R.styleable.Toolbar;

    public static final int[] TextAppearance = R.styleable.TextAppearance;

    public static final int[] LToggleButton = R.styleable.LToggleButton;
}
