/*
 * Provides string helpers: a null-or-empty test, splitting on a delimiter, replacing every
 * occurrence of a substring, and filling a ${key} placeholder in a template by way of that
 * replace.
 */
package org.telvovia.contentnotifier.util;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 文字列に関するユーティリティクラスです
 */
public final class StringUtil {

    /**
     * コンストラクタ
     */
    private StringUtil() {
    }

    /**
     * 文字列が未設定か判別します
     * 
     * @param value 判別対象の文字列
     * @return 文字列が未存在の場合はtrueを、存在する場合はfalseを返します
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * デリミタに基づいて文字列を要素とした配列の取得を行います
     * 
     * @param value 対象文字列
     * @param delim デリミタ
     * @return 文字列を要素とした配列
     */
    public static String[] getTokenArray(String value, String delim) {

        List list = new LinkedList();

        // 文字列またはデリミタがnullまたは空の場合は処理終了
        if (isEmpty(value) || isEmpty(delim)) {

            return (String[]) list.toArray(new String[list.size()]);
        }

        String buffer = "";
        // With true the tokenizer also returns delimiters, so adjacent delimiters yield empty
        // elements; it treats delim as a set of characters and returns each delimiter singly, so
        // delim.equals(token) matches only a one-character delim.
        StringTokenizer tokenizer = new StringTokenizer(value, delim, true);

        while (tokenizer.hasMoreTokens()) {

            String token = tokenizer.nextToken();

            if (delim.equals(token)) {

                // For "a,,b" with "," the tokens a , , b give [a, "", b]; for "a," the empty final
                // buffer is not added, so the result is [a].
                list.add(buffer);
                buffer = "";

            } else {

                buffer = token;
            }

            // 最終が空だった場合の考慮
            if (!tokenizer.hasMoreTokens() && !isEmpty(buffer)) {

                list.add(buffer);
                buffer = "";
            }
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * 文字列置換の処理を行います
     * 
     * @param source 置換対象の文字列
     * @param before 置換前文字値
     * @param after 置換後文字値
     * @return 文字列置換後の結果
     */
    public static String replace(String source, String before, String after) {

        if (isEmpty(source) || source.indexOf(before) == -1) {
            return source;
        }

        StringBuffer buffer = new StringBuffer();

        int index = source.indexOf(before);
        buffer.append(source.substring(0, index) + after);

        // Each call handles the first match and recurses on the remainder, so recursion depth
        // equals the number of matches; replace("a-b-c", "-", "+") builds "a+", then "b+", then
        // "c", giving "a+b+c".
        if (index + before.length() < source.length()) {

            String rest = source.substring(index + before.length(), source.length());
            buffer.append(replace(rest, before, after));
        }

        return buffer.toString();
    }

    /**
     * テンプレート内の文字列を動的に置換します<br>
     * テンプレート内の文字列を動的に置換する時に有効です
     * @param source テンプレート文字列
     * @param key パラメータのキー情報
     * @param param パラメータのバインド情報
     * @return バインド処理が実行された後のテンプレート文字列
     */
    public static String binder(String source, String key, String param) {

        // A null or empty param leaves the placeholder unchanged; binder("Hi ${name}", "name",
        // "Bob") returns "Hi Bob".
        if (param == null || param.length() == 0) {
            return source;
        }

        if (source == null || source.length() == 0) {
            return source;
        }

        String render = source;
        String replaceWord = "${" + key + "}";

        // テンプレート文字列に動的に子文字列が指定された場合のみ、置換処理を行う
        // replace は全ての箇所を一度で置換し、埋め込んだ文字列は再走査しない
        if (render.indexOf(replaceWord) >= 0) {
            render = StringUtil.replace(render, replaceWord, param);
        }

        return render;
    }
}
