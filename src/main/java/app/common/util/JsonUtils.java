/*
 * Text helpers for JSON-like strings. formatJson pretty-prints by adding line breaks and tab
 * indentation around brackets and commas, calling appendIndent for each new line. unescapeUnicode
 * turns backslash escape sequences back into characters. Both work character by character without
 * parsing, so neither checks that the input is valid JSON.
 */
package app.common.util;

public class JsonUtils {

    /**
     * 添加TAB缩进
     */
    public static void appendIndent(StringBuilder sb, int indent) {
        // A zero or negative indent appends nothing, which is what happens in formatJson when
        // closing brackets outnumber opening ones.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * 返回格式化JSON字符串。
     *
     * @param json 未格式化的JSON字符串。
     * @return 格式化的JSON字符串。
     */
    public static String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        // Quotes are not tracked, so brackets and commas inside string values are broken onto new
        // lines too; only a comma directly after a backslash stays in place. Existing whitespace
        // is copied through. Example: {"a":[1,2]} becomes {, then tab "a":[, then two tabs 1, then
        // two tabs 2, then tab ], then }, each on its own line.
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * unicode 转字符串
     */
    public static String unescapeUnicode(String s) {
        int len = s.length();
        StringBuffer b = new StringBuffer(len);
        // After a backslash-u there must be exactly four hex digits, accumulated four bits at a
        // time: u0041 gives ((0*16+0)*16+4)*16+1 = 65, the character A. A non-hex digit throws
        // IllegalArgumentException, and input that ends inside an escape throws
        // StringIndexOutOfBoundsException.
        for (int x = 0; x < len; ) {
            char c = s.charAt(x++);
            if (c == '\\') {
                c = s.charAt(x++);
                if (c == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        c = s.charAt(x++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + c - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    b.append((char) value);
                } else {
                    // After a backslash, t, r, n and f map to control characters, and any other
                    // character is kept alone. So backslash-quote gives a quote, and a doubled
                    // backslash gives one backslash.
                    if (c == 't')
                        c = '\t';
                    else if (c == 'r')
                        c = '\r';
                    else if (c == 'n')
                        c = '\n';
                    else if (c == 'f')
                        c = '\f';
                    b.append(c);
                }
            } else
                b.append(c);
        }
        return b.toString();
    }

}
