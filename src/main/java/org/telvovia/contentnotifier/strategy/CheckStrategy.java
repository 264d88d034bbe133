package org.telvovia.contentnotifier.strategy;

import org.telvovia.contentnotifier.exception.ContentCheckException;

/**
 * チェック戦略を表現するインターフェースです
 * </p>
 * 本インターフェースを実装する事で、チェック機能を取り込むことが出来ます
 */
public interface CheckStrategy {

    /**
     * 監視対象をチェックします
     *
     * @return 監視状況が正常な場合はtrueを、辞退な場合はfalseを設定
     * @throws ContentCheckException コンテンツのチェック中に回復不能なエラーが生じた場合
     */
    boolean check() throws ContentCheckException;
}
