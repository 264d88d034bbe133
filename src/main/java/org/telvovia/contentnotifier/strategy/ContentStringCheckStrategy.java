package org.telvovia.contentnotifier.strategy;

import java.io.BufferedReader;
import java.io.FileReader;

import org.telvovia.contentnotifier.exception.ContentCheckException;
import org.telvovia.contentnotifier.exception.PropertiesLoadException;
import org.telvovia.contentnotifier.util.PropertiesUtil;

/**
 * コンテンツ内の文字列を監視する戦略です
 * </p>
 * ファイル内の特定の文字列が削除された場合に、拒否状態とみなします
 */
public class ContentStringCheckStrategy implements CheckStrategy {

    /**
     * チェック対象ファイル
     */
    private String checkFile;

    /**
     * チェック文字列
     */
    private String checkString;

    /**
     * コンストラクタ<br>
     * プロパティ情報の読み込みを行います<br>
     * プロパティ情報は以下の通りです
     * <ul>
     * <li>チェック対象ファイル：check.file
     * <li>チェック文字列：check.string
     * </ul>
     * @param properties プロパティファイルのパス
     * @throws PropertiesLoadException プロパティファイルが読み込めない場合
     */
    public ContentStringCheckStrategy(String properties)
        throws PropertiesLoadException {

        // プロパティ値の読み込み
        checkFile = PropertiesUtil.getValue(properties, "check.file");
        // A key missing from the file comes back as "", never null.
        checkString = PropertiesUtil.getValue(properties, "check.string");
    }

    /**
     * 監視対象をチェックします
     *
     * @return 監視状況が正常な場合はtrueを、辞退な場合はfalseを設定
     * @throws ContentCheckException コンテンツのチェック中に回復不能なエラーが生じた場合
     */
    public boolean check() throws ContentCheckException {

        BufferedReader reader = null;

        try {

            // FileReader decodes with the platform default charset, so the file must use that
            // encoding for the search to match.
            reader = new BufferedReader(new FileReader(checkFile));
            String text;

            while (reader.ready()) {

                text = reader.readLine();

                // チェック対象文字列が存在した場合
                if (text.indexOf(checkString) >= 0) {
                    // A line containing checkString ends the check with true, without reading
                    // further lines.
                    return true;
                }
            }

            // 処理終了
            reader.close();
            // False when no line read contains checkString, which includes an empty file.
            return false;

        } catch (Exception e) {
            // Any failure, such as a missing file, reaches the caller as ContentCheckException.
            throw new ContentCheckException("チェック処理中に予期せぬ例外が発生しました", e);
        } finally {
            // 途中で処理を抜けた場合もファイルを閉じる
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // チェック結果は確定しているため、クローズの失敗は無視する
                }
            }
        }
    }
}
