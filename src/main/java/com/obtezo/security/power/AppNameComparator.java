package com.obtezo.security.power;

import java.text.Collator;
import java.util.Comparator;

/** Orders PowerDetailActivity's apps by name. */
public class AppNameComparator implements Comparator<AppInfoItem> {
    /**
     * The collator uses the default locale, so names sort by the language's rules rather than by
     * char codes.
     */
    private final Collator collator = Collator.getInstance();

    public AppNameComparator(PowerDetailActivity activity) {
    }

    @Override
    public int compare(AppInfoItem a, AppInfoItem b) {
        return collator.compare(a.label, b.label);
    }
}
