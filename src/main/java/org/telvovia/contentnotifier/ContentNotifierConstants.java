package org.telvovia.contentnotifier;

/**
 * 定数インターフェース群
 */
public interface ContentNotifierConstants {

	/** 設定プロパティ初期値デフォルト */
	public static final String DEFAULT_PROPERTIES = "notifier.properties";

	/** プロパティ区切り文字 */
	public static final String PROPERTY_DELIM = ",";

	/** 通知設定情報：通知名称 */
	public static final String PROPERTY_NOTIFY_NAME = "notify.name";
	/** 通知設定情報：メール通知情報プロパティ */
	public static final String PROPERTY_NOTIFY_MAIL_PROPERTIES = "notify.mail.properties";
	/** 通知設定情報：検査ストラテジ定義 */
	public static final String PROPERTY_NOTIFY_CHECK_STRATEGY = "notify.check.strategy";
	/** 通知設定情報：検査ストラテジ設定情報プロパティ */
	public static final String PROPERTY_NOTIFY_CHECK_STRATEGY_PROPERTIES = "notify.check.strategy.properties";
	/** 通知設定情報：エラー時メール送信の有無 */
	public static final String PROPERTY_NOTIFY_ONERROR_CALL = "notify.onerror.call";
	/** 通知設定情報：エラー時メール送信サブジェクト */
	public static final String PROPERTY_NOTIFY_ONERROR_SUBJECT = "notify.onerror.subject";
	/** 通知設定情報：エラー時メール送信元アドレス */
	public static final String PROPERTY_NOTIFY_ONERROR_ADDRESS_FROM = "notify.onerror.address.from";
	/** 通知設定情報：エラー時メール送信先アドレス */
	public static final String PROPERTY_NOTIFY_ONERROR_ADDRESS_TO = "notify.onerror.address.to";
	/** 通知設定情報：エラー時スタックトレース出力の有無 */
	public static final String PROPERTY_NOTIFY_ONERROR_STACKTRACE = "notify.onerror.stacktrace";
	/** 通知設定情報：エラー時メール送信ログファイル名 */
	public static final String PROPERTY_NOTIFY_ONERROR_LOGFILE = "notify.onerror.logfile";
	/** 通知設定情報：エラー時メール送信メッセージ */
	public static final String PROPERTY_NOTIFY_ONERROR_MESSAGE = "notify.onerror.message";

	/** メール通知情報：SMTPデバッグの有効/無効 */
	public static final String PROPERTY_MAIL_DEBUG = "mail.debug";
	/** メール通知情報：メール文字セット */
	public static final String PROPERTY_MAIL_CHARSET = "mail.charset";
	/** メール通知情報：メール送信先SMTPサーバ定義 */
	public static final String PROPERTY_MAIL_SMTP = "mail.smtp";
	/** メール通知情報：送信元メールアドレス定義 */
	public static final String PROPERTY_MAIL_ADDRESS_FROM = "mail.address.from";
	/** メール通知情報：送信先メールアドレス定義 */
	public static final String PROPERTY_MAIL_ADDRESS_TO = "mail.address.to";
	/** メール通知情報：メールサブジェクト定義 */
	public static final String PROPERTY_MAIL_SUBJECT = "mail.subject";
	/** メール通知情報：メールファイル添付 */
	public static final String PROPERTY_MAIL_ATTACH = "mail.attach";
	/** メール通知情報：メールテンプレート */
	public static final String PROPERTY_MAIL_TEMPLATE = "mail.template";
	/** メール通知情報：メールテンプレートファイル定義 */
	public static final String PROPERTY_MAIL_TEMPLATE_FILE = "mail.template.file";
}
