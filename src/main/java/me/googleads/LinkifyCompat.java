package me.googleads;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.PatternsCompat;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Linkify helpers that use the framework on API 28 and above and an own
 * implementation below.
 */
public final class LinkifyCompat {

    /**
     * Orders by start, ascending. For equal starts the longer span comes first, e.g. [2,9) before
     * [2,5), so pruneOverlaps sees the longer one as current.
     */
    private static final Comparator<LinkSpec> LINK_ORDER =
            new Comparator<LinkSpec>() {
                public final int compare(LinkSpec first, LinkSpec second) {
                    if (first.start < second.start) {
                        return -1;
                    }
                    if (first.start > second.start) {
                        return 1;
                    }
                    if (first.end < second.end) {
                        return 1;
                    }
                    if (first.end > second.end) {
                        return -1;
                    }
                    return 0;
                }
            };


    /**
     * Scans the text of the provided Spannable and turns all occurrences
     * of the link types indicated in the mask into clickable links.
     * Any pre-existing URLSpan spans in the Spannable are removed first.
     *
     * @param spannable Spannable whose text is to be marked-up with links
     * @param mask mask to define which kinds of links will be searched
     * @return True if at least one link is found and applied.
     */
    public static boolean addLinks(@NonNull Spannable spannable, int mask) {
        // From API 28 the framework does all the work. The code below runs only on older versions.
        if (Build.VERSION.SDK_INT >= 28) {
            return Linkify.addLinks(spannable, mask);
        }

        // A zero mask returns before existing URLSpans are removed, so those spans stay in place.
        if (mask == 0) {
            return false;
        }

        URLSpan[] old = spannable.getSpans(0, spannable.length(), URLSpan.class);

        // Every existing URLSpan is removed, including ones the caller added, so links are rebuilt
        // from the mask alone.
        for (int i = old.length - 1; i >= 0; i--) {
            spannable.removeSpan(old[i]);
        }

        // The framework links phone numbers straight away. pruneOverlaps then treats those spans
        // as existing ones and may remove them.
        if ((mask & Linkify.PHONE_NUMBERS) != 0) {
            Linkify.addLinks(spannable, Linkify.PHONE_NUMBERS);
        }

        final ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();

        if ((mask & Linkify.WEB_URLS) != 0) {
            gatherLinks(links, spannable, PatternsCompat.WEB_URL,
                    new String[]{"http://", "https://", "rtsp://"}, Linkify.sUrlMatchFilter, null);
        }

        if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
            // Matches get "mailto:" unless they already start with it, in any case.
            gatherLinks(links, spannable, PatternsCompat.EMAIL_ADDRESS,
                    new String[]{"mailto:"},
                    null /* no filter. */, null);
        }

        if ((mask & Linkify.MAP_ADDRESSES) != 0) {
            gatherMapLinks(links, spannable);
        }

        // Runs after all gathering, so the phone spans added above also take part in overlap
        // removal.
        pruneOverlaps(links, spannable);

        // Phone-only results still count, because pruneOverlaps put those spans into links.
        if (links.size() == 0) {
            return false;
        }

        for (LinkSpec link : links) {
            // Entries with a span are already on the text. Only newly gathered entries are
            // applied.
            if (link.span == null) {
                applyLink(link.url, link.start, link.end, spannable);
            }
        }

        return true;
    }

    /**
     * Scans the text of the provided TextView and turns all occurrences of the
     * link types indicated in the mask into clickable links.  If links are
     * found, this method sets the movement method for the TextView and, when
     * the text was not already a Spannable, sets the resulting markable text back
     * into the TextView.
     * @param text  TextView whose text is to be marked-up with links
     * @param mask mask to define which kinds of links will be searched
     * @return True if at least one link is found and applied.
     */
    public static boolean addLinks(@NonNull TextView text, int mask) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Linkify.addLinks(text, mask);
        }

        if (mask == 0) {
            return false;
        }

        CharSequence t = text.getText();

        // A Spannable text is changed in place. Any other text is copied and set back only when a
        // link was added.
        if (t instanceof Spannable) {
            if (addLinks((Spannable) t, mask)) {
                addLinkMovementMethod(text);
                return true;
            }

            return false;
        } else {
            SpannableString s = SpannableString.valueOf(t);

            if (addLinks(s, mask)) {
                addLinkMovementMethod(text);
                text.setText(s);

                return true;
            }

            return false;
        }
    }

    /**
     * Keeps an existing LinkMovementMethod. The movement method is left alone when links are not
     * clickable.
     */
    private static void addLinkMovementMethod(@NonNull TextView text) {
        MovementMethod m = text.getMovementMethod();

        if ((m == null || !(m instanceof LinkMovementMethod))
                && text.getLinksClickable()) {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Applies a regex to the text of a TextView turning the matches into links.
     * If links are found, the movement method for the TextView is set to
     * {@link android.text.method.LinkMovementMethod}.
     *
     * @param text    TextView whose text is to be marked-up with links
     * @param pattern Regex pattern to be used for finding links
     * @param scheme  URL scheme string (eg <code>http://</code>) to be
     *                prepended to the contents of each match.  Pass <code>null</code> if no
     *                additional prefix is needed.
     */
    public static void addPatternLinks(@NonNull TextView text,
                                       @NonNull Pattern pattern, @Nullable String scheme) {
        if (Build.VERSION.SDK_INT >= 28) {
            Linkify.addLinks(text, pattern, scheme);
        } else {
            addPatternLinks(text, pattern, scheme, null, null, null);
        }
    }

    /**
     * Applies a regex to the text of a TextView turning the matches into links.
     * If links are found, the movement method for the TextView is set to
     * {@link android.text.method.LinkMovementMethod}.
     *
     * @param text            TextView whose text is to be marked-up with links.
     * @param pattern         Regex pattern to be used for finding links.
     * @param scheme          URL scheme string (eg {@code http://} to be
     *                        prepended to the contents of each match.  Pass {@code null} if no
     *                        additional prefix is needed.
     * @param matchFilter     Filter to allow rejection of individual matches. Can be be {@code null}
     * @param transformFilter Filter to allow alteration of the URL
     *                        to be turned into a clickable link. Can be {@code null}.
     */
    public static void addPatternLinks(@NonNull TextView text, @NonNull Pattern pattern,
                                       @Nullable String scheme, @Nullable Linkify.MatchFilter matchFilter,
                                       @Nullable Linkify.TransformFilter transformFilter) {
        if (Build.VERSION.SDK_INT >= 28) {
            Linkify.addLinks(text, pattern, scheme, matchFilter, transformFilter);
        } else {
            addPatternLinks(text, pattern, scheme, null, matchFilter, transformFilter);
        }
    }

    /**
     * Applies a regex to the text of a TextView turning the matches into links.
     * If links are found, the movement method for the TextView is set to
     * {@link LinkMovementMethod}.
     * <p>
     * The {@code schemes} are tried in order when prefixing a match that does
     * not already start with one of them; {@code scheme} is tried first.
     *
     * @param text            TextView whose text is to be marked-up with links.
     * @param pattern         Regex pattern to be used for finding links.
     * @param scheme          URL scheme string (eg {@code http://}) to be
     *                        prepended to the contents of each match.
     * @param schemes         Array of URL schemes (e.g. {@code http://}) to be
     *                        prepended to the contents of each match.
     * @param matchFilter     Filter to allow rejection of individual matches. Can be be {@code null}.
     * @param transformFilter Filter to allow alteration of the URL
     *                        to be turned into a clickable link. Can be {@code null}.
     */
    @SuppressLint("NewApi")
    public static void addPatternLinks(@NonNull TextView text, @NonNull Pattern pattern,
                                       @Nullable String scheme, @Nullable String[] schemes,
                                       @Nullable Linkify.MatchFilter matchFilter,
                                       @Nullable Linkify.TransformFilter transformFilter) {
        // Below API 28 the text is set back and the movement method changed only when at least one
        // link was applied.
        if (Build.VERSION.SDK_INT >= 28) {
            Linkify.addLinks(text, pattern, scheme, schemes, matchFilter, transformFilter);
        } else {
            final SpannableString spannable = SpannableString.valueOf(text.getText());

            boolean changed = addPatternLinks(spannable, pattern, scheme, schemes,
                    matchFilter, transformFilter);

            if (changed) {
                // Only change the text here if we had results
                text.setText(spannable);
                addLinkMovementMethod(text);
            }
        }
    }

    /**
     * Applies a regex to a Spannable turning the matches into links.
     *
     * @param spannable Spannable whose text is to be marked-up with the links
     * @param pattern   Regex pattern to be used for finding links
     * @param scheme    URL scheme string (eg <code>http://</code>) to be
     *                  prepended to the contents of each match.
     * @return True if at least one link is found and applied.
     */
    public static boolean addPatternLinks(@NonNull Spannable spannable, @NonNull Pattern pattern,
                                          @Nullable String scheme) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Linkify.addLinks(spannable, pattern, scheme);
        } else {
            return addPatternLinks(spannable, pattern, scheme, null, null, null);
        }
    }

    /**
     * Applies a regex to a Spannable turning the matches into
     * links.
     *
     * @param spannable       Spannable whose text is to be marked-up with
     *                        the links.
     * @param pattern         Regex pattern to be used for finding links.
     * @param scheme          URL scheme string (eg {@code http://}) to be
     *                        prepended to the contents of each match.
     * @param matchFilter     Filter to allow rejection of individual matches. Can be be {@code null}.
     * @param transformFilter Filter to allow alteration of the URL
     *                        to be turned into a clickable link. Can be {@code null}.
     * @return True if at least one link is found and applied.
     */
    public static boolean addPatternLinks(@NonNull Spannable spannable, @NonNull Pattern pattern,
                                          @Nullable String scheme, @Nullable Linkify.MatchFilter matchFilter,
                                          @Nullable Linkify.TransformFilter transformFilter) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Linkify.addLinks(spannable, pattern, scheme, matchFilter, transformFilter);
        } else {
            return addPatternLinks(spannable, pattern, scheme, null, matchFilter, transformFilter);
        }
    }

    /**
     * Applies a regex to a Spannable turning the matches into
     * links.
     *
     * @param spannable       Spannable whose text is to be marked-up with the links
     * @param pattern         Regex pattern to be used for finding links.
     * @param scheme          URL scheme string (eg {@code http://} to be
     *                        prepended to the contents of each match.
     * @param schemes         Array of URL schemes to be tried, in order, when attempting
     *                        to prefix the contents of a link with a scheme if none already exists
     * @param matchFilter     Filter to allow rejection of individual matches. Can be be {@code null}.
     * @param transformFilter Filter to allow alteration of the URL
     *                        to be turned into a clickable link. Can be {@code null}.
     * @return {@code true} if at least one link is found and applied.
     * @see #addPatternLinks(TextView, Pattern, String, String[],
     * Linkify.MatchFilter, Linkify.TransformFilter)
     */
    @SuppressLint("NewApi")
    public static boolean addPatternLinks(@NonNull Spannable spannable, @NonNull Pattern pattern,
                                          @Nullable String scheme, @Nullable String[] schemes,
                                          @Nullable Linkify.MatchFilter matchFilter,
                                          @Nullable Linkify.TransformFilter transformFilter) {
        // Unlike addLinks, matches are linked as they are found, with no overlap pruning against
        // each other or against existing spans.
        if (Build.VERSION.SDK_INT >= 28) {
            return Linkify.addLinks(spannable, pattern, scheme, schemes, matchFilter,
                    transformFilter);
        }

        // The provided scheme should always take first-precedence, but if
        // null, then we must try to use an empty string as a prefix.
        if (scheme == null) {
            // An empty prefix matches every url in makeUrl. So with a null scheme, urls stay as
            // matched and the schemes array is never consulted.
            scheme = "";
        }

        if (schemes == null || schemes.length < 1) {
            schemes = EMPTY_STRINGS;
        }

        final String[] schemesCopy = new String[schemes.length + 1];
        schemesCopy[0] = scheme.toLowerCase(Locale.ROOT);
        for (int index = 0; index < schemes.length; index++) {
            final String schemeCopy = schemes[index];
            schemesCopy[index + 1] = schemeCopy == null
                    ? ""
                    : schemeCopy.toLowerCase(Locale.ROOT);
        }

        boolean hasMatches = false;
        final Matcher m = pattern.matcher(spannable);

        while (m.find()) {
            final int start = m.start();
            final int end = m.end();
            boolean allowed = true;

            if (matchFilter != null) {
                // A rejected match gets no span and does not count toward the result.
                allowed = matchFilter.acceptMatch(spannable, start, end);
            }

            if (allowed) {
                String url = makeUrl(m.group(0), schemesCopy, m, transformFilter);
                applyLink(url, start, end, spannable);
                hasMatches = true;
            }
        }

        return hasMatches;
    }

    private static void applyLink(String url, int start, int end, Spannable text) {
        URLSpan span = new URLSpan(url);

        // Exclusive on both ends, so text inserted at either edge does not join the link.
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static final String[] EMPTY_STRINGS = new String[0];

    private static String makeUrl(@NonNull String url, @NonNull String[] prefixes,
                                  Matcher matcher, @Nullable Linkify.TransformFilter filter) {
        if (filter != null) {
            url = filter.transformUrl(matcher, url);
        }

        boolean hasPrefix = false;

        for (int i = 0; i < prefixes.length; i++) {
            if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                hasPrefix = true;

                // Fix capitalization if necessary
                if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }

                break;
            }
        }

        // An empty prefix array leaves the url unchanged.
        if (!hasPrefix && prefixes.length > 0) {
            url = prefixes[0] + url;
        }

        return url;
    }

    /**
     * Only records candidates; their spans are set after pruneOverlaps.
     */
    private static void gatherLinks(ArrayList<LinkSpec> links,
            Spannable s, Pattern pattern, String[] schemes,
                                    Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher m = pattern.matcher(s);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (matchFilter != null && !matchFilter.acceptMatch(s, start, end)) {
                continue;
            }

            LinkSpec spec = new LinkSpec();
            String url = makeUrl(m.group(0), schemes, m, transformFilter);

            spec.url = url;
            spec.start = start;
            spec.end = end;

            links.add(spec);
        }
    }

    /**
     * Parse and add geographic links to the Spannable s
     */
    private static void gatherMapLinks(ArrayList<LinkSpec> links,
                                       Spannable s) {
        String string = s.toString();
        String address;
        // base is where the remaining search string starts in the full text. An address of length
        // 10 at 4 gives [4,14) and base 14; a next hit at 2 in the rest then gives start 16.
        int base = 0;

        try {
            // The loop ends when findAddress returns null.
            while ((address = findAddress(string)) != null) {
                // indexOf takes the first occurrence of the returned text in the remaining string.
                int start = string.indexOf(address);

                if (start < 0) {
                    break;
                }

                LinkSpec spec = new LinkSpec();
                int length = address.length();
                int end = start + length;

                spec.start = base + start;
                base += end;
                spec.end = base;

                string = string.substring(end);

                // construct a query for the address
                String query;

                try {
                    query = URLEncoder.encode(address, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The address is skipped, but base and the search string have already moved
                    // past it.
                    continue;
                }

                // A geo URI with zero coordinates and the address as a search query.
                spec.url = "geo:0,0?q=" + query;
                links.add(spec);
            }
        } catch (UnsupportedOperationException e) {
            // findAddress may throw; stop gathering map links in that case
            return;
        }
    }

    private static String findAddress(String addr) {
        // WebView.findAddress on every API level (the support library's finder is not public).
        if (Build.VERSION.SDK_INT >= 28) {
            return WebView.findAddress(addr);
        }

        return WebView.findAddress(addr);
    }

    /**
     * Sorts the set of LinkSpecs by start point and removes overlapping links.
     */
    private static void pruneOverlaps(ArrayList<LinkSpec> links, Spannable text) {
        // Existing URLSpans join the list with span set, so removing one of them below also
        // removes it from the text.
        int len = text.length();
        URLSpan[] spans = text.getSpans(0, len, URLSpan.class);

        for (int i = 0; i < spans.length; i++) {
            LinkSpec spec = new LinkSpec();

            spec.span = spans[i];
            spec.start = text.getSpanStart(spans[i]);
            spec.end = text.getSpanEnd(spans[i]);

            links.add(spec);
        }

        Collections.sort(links, LINK_ORDER);

        int count = links.size();
        int i = 0;

        // Walks adjacent pairs after sorting. When next starts inside current, a nested next is
        // dropped; otherwise the shorter one goes, and equal lengths keep both. [0,10),[5,12)
        // drops [5,12); [0,5),[3,12) drops [0,5); [0,6),[3,9) keeps both.
        while (i < count - 1) {
            LinkSpec current = links.get(i);
            LinkSpec next = links.get(i + 1);
            int remove = -1;

            if ((current.start <= next.start) && (current.end > next.start)) {
                if (next.end <= current.end) {
                    remove = i + 1;
                } else if ((current.end - current.start) > (next.end - next.start)) {
                    remove = i + 1;
                } else if ((current.end - current.start) < (next.end - next.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    URLSpan span = links.get(remove).span;

                    if (span != null) {
                        text.removeSpan(span);
                    }

                    links.remove(remove);
                    count--;
                    // i is not advanced, so the pair at i is checked again with its new neighbour.
                    continue;
                }
            }

            i++;
        }
    }

    /**
     * The class holds static helpers only.
     */
    private LinkifyCompat() {
    }

    /**
     * span is non-null only for links already attached to the text.
     */
    private static class LinkSpec {
        URLSpan span;
        String url;
        int start;
        int end;

        LinkSpec() {
        }
    }

    /**
     * Source-only retention, so the annotation is not visible through reflection.
     */
    @Retention (RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface LibraryScope {
    }
}
