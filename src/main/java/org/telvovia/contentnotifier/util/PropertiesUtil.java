/*
 * Reads single values from properties files, parsing each file once and caching its Properties
 * object in a map keyed by the path string. The map belongs to one lazily created instance shared
 * by all callers, so a file that changes after its first read is not reloaded. A key missing from
 * the file yields an empty string instead of null.
 */
package org.telvovia.contentnotifier.util;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.telvovia.contentnotifier.exception.PropertiesLoadException;

/**
 * プロパティ情報に対するユーティリティクラスです
 */
public final class PropertiesUtil {

    /**
     * 実体
     */
    private static PropertiesUtil instance;

    /**
     * プロパティ情報
     */
    private Map container;

    /**
     * コンストラクタ
     */
    private PropertiesUtil() {
        this.container = new HashMap();
    }

    /**
     * シングルトン
     * 
     * @return プロパティ情報ユーティリティクラスの実体
     */
    private static PropertiesUtil instance() {
        if (instance == null) {
            instance = new PropertiesUtil();
        }
        return instance;
    }

    /**
     * プロパティ情報を取得します<br>
     * 
     * @param propertiesFile プロパティファイルのパス
     * @param key キー
     * @return プロパティ値
     * @throws PropertiesLoadException プロパティファイルの読み込みに失敗した場合
     */
    public static String getValue(String propertiesFile, String key)
        throws PropertiesLoadException {

        try {

            Properties properties = null;

            // 初回アクセス時のみプロパティ情報を読み込む
            if (PropertiesUtil.instance().container.get(propertiesFile) == null) {

                properties = new Properties();
                FileInputStream stream = new FileInputStream(propertiesFile);
                try {
                    properties.load(stream);
                } finally {
                    // 読み込みの成否にかかわらずファイルを閉じる
                    stream.close();
                }

                // Only a file that loaded without error is cached; after a failure nothing is
                // stored, so the next call for that path tries to read it again.
                instance().container.put(propertiesFile, properties);

            } else {

                properties = (Properties) PropertiesUtil.instance().container.get(propertiesFile);
            }

            return properties.getProperty(key) == null
                ? ""
                : properties.getProperty(key);

        } catch (Exception e) {

            // A missing file, a read error or any other exception becomes PropertiesLoadException
            // with the original cause kept.
            throw new PropertiesLoadException("正常にプロパティファイル情報を読み込むことが出来ませんでした", e);
        }
    }
}
