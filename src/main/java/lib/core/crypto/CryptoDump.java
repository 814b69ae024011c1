/*
 * Builds a text listing of the registered security providers and their property entries,
 * optionally limited to keys starting with a given prefix. dump walks the providers in the order
 * Security returns them, and dumpProvider appends one sorted section for each provider that has
 * matching entries. Sections are separated by a blank line, and a blank line also separates runs
 * of entries with different keys.
 */
package lib.core.crypto;

import com.zenlano.core.Logger;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CryptoDump {
    /**
     * Captures the key up to the first space or '=', e.g. "Cipher.AES" from "Cipher.AES
     * SupportedModes=...", which is what entries are grouped by.
     */
    private static final Pattern _getItemKey = Pattern.compile("^\\s*([^\\s=]+)[\\s=]");

    private static void dumpProvider(final StringBuilder sb, final Provider p, final String group) {
        final List<String> items = new ArrayList<String>();
        // One buffer is reused, reset for each entry.
        final StringBuilder item = new StringBuilder();

        for (final Map.Entry<Object,Object> entry : p.entrySet()) {
            String key = entry.getKey().toString();
            final String value = entry.getValue().toString();

            // A null group keeps every entry; otherwise this is a plain prefix test, so "Cipher"
            // also matches "Cipher.AES".
            if (group == null || key.startsWith(group)) {
                item.setLength(0);
                item.append(key);
                item.append('=');
                item.append(value);
                items.add(item.toString());
            }
        }

        if (items.size() > 0) {
            if (sb.length() != 0) {
                sb.append("\n\n");
            }

            sb.append(group == null ? "Provider:" : group);
            sb.append(" (");
            sb.append(p);
            sb.append(')');

            // Sorting places entries with the same key together so the blank-line grouping below
            // works.
            Collections.sort(items);

            String prevSubGroup = "";

            for (final String itemStr : items) {
                final Matcher matcher = _getItemKey.matcher(itemStr);
                final String subGroup = matcher.find() ? matcher.group(1) : "";

                //  subgroup transition? then add blank line

                if (prevSubGroup.length() > 0 && !subGroup.equals(prevSubGroup)) {
                    sb.append('\n');
                }

                sb.append('\n');
                sb.append(itemStr);

                prevSubGroup = subGroup;
            }
        }
    }

    public static String dump(String group) {
        final StringBuilder sb = new StringBuilder();

        try {
            Provider[] providers = Security.getProviders();

            for (final Provider p: providers) {
                dumpProvider(sb, p, group);
            }
        }
        catch (final Exception e) {
            // Failures are logged and whatever text was built so far is returned.
            Logger.error(CryptoDump.class.getSimpleName(), e);
        }

        return sb.toString();
    }
}
