package org.telvovia.contentnotifier.setting;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.telvovia.contentnotifier.ContentNotifierConstants;
import org.telvovia.contentnotifier.exception.IllegalSettingException;
import org.telvovia.contentnotifier.strategy.CheckStrategy;
import org.telvovia.contentnotifier.util.PropertiesUtil;
import org.telvovia.contentnotifier.util.StringUtil;

/**
 * 通知設定クラス
 */
public final class NotifySetting implements ContentNotifierConstants {

	/** 通知情報日付 */
	private Date date;

	/** 通知名称 */
	private String name;

	/** 通知時エラー発生時のメールサブジェクト */
	private String onerrorSubject;
	
	/** 通知時エラー発生時のメール送信元 */
	private String onerrorAddressFrom;

	/** 通知時エラー発生時のメール送信先 */
	private String[] onerrorAddressTo;
	
	/** 通知時のエラー発生時メール送信の有無 */
	private boolean onerrorCall;
	
	/** 通知時のエラー発生時スタックトレースの有無 */
	private boolean onerrorStacktrace;
	
	/** 通知時のエラー発生時ログファイル */
	private String onerrorLogfile;
	
	/** 通知時のエラー発生時メッセージ */
	private String onerrorMessage;
	
	/** 通知メール出力詳細設定 */
	private MailSetting mailSetting;
	
	/** 検査ストラテジ */
	private CheckStrategy checkStrategy;
	
	
	/**
	 * デフォルトコンストラクタ
	 */
	public NotifySetting() {
		// Only the date is set here. Strings stay null, flags stay false, and the mail setting and
		// strategy stay null until their setters run.
		this.date = new Date();
	}

	/**
	 * コンストラクタ
	 * @param properties プロパティ設定ファイル名
	 * @throws IllegalSettingException
	 */
	public NotifySetting(String properties) throws IllegalSettingException {
		// Any failure, including from the nested MailSetting or the strategy lookup, is rethrown
		// as IllegalSettingException with the original as parent.
		try {
			// All rendered placeholders use this one instant, captured before any property is
			// read.
			this.date = new Date();
			this.name = PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_NAME);
			this.onerrorSubject = PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_SUBJECT);
			this.onerrorAddressFrom = PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_ADDRESS_FROM);
			this.onerrorAddressTo = StringUtil.getTokenArray(
					PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_ADDRESS_TO), 
					PROPERTY_DELIM);
			// Boolean.valueOf gives true only for "true" in any letter case. Anything else, or no
			// value, means false, for both flags.
			this.onerrorCall = Boolean.valueOf(
					PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_CALL)).booleanValue();
			this.onerrorStacktrace = Boolean.valueOf(
					PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_STACKTRACE)).booleanValue();
			this.onerrorLogfile = PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_LOGFILE);
			this.onerrorMessage = PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_ONERROR_MESSAGE);
			// The value is a second properties file name. Its own IllegalSettingException ends up
			// wrapped inside this one.
			this.mailSetting = new MailSetting(
					PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_MAIL_PROPERTIES));
			// The named class must be a CheckStrategy with a public constructor taking one String,
			// the strategy properties file name. The String[] is passed as the whole argument
			// array, giving exactly that one argument.
			this.checkStrategy = (CheckStrategy) Class.forName(
					PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_CHECK_STRATEGY))
					.getConstructor(new Class[]{String.class}).newInstance(
							new String[]{PropertiesUtil.getValue(properties, PROPERTY_NOTIFY_CHECK_STRATEGY_PROPERTIES)});
		} catch (Exception e) {
			throw new IllegalSettingException("通知設定情報が正常に初期化されませんでした", e);
		}
	}
	
	/**
	 * テンプレートバインディング文字列を作成します。
	 * @param value バインディング変換対象文字列
	 * @return バインディング変換後の文字列
	 */
	private String renderBindedString(String value) {
		// Beyond the date keys that MailSetting also binds, name and logfile are bound too, taken
		// from this object's current fields.
		String buffer = value;
		buffer = StringUtil.binder(buffer, "timestamp", 
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(this.date));
		buffer = StringUtil.binder(buffer, "date", 
				new SimpleDateFormat("yyyy/MM/dd").format(this.date));
		buffer = StringUtil.binder(buffer, "time", 
				new SimpleDateFormat("HH:mm:ss").format(this.date));
		buffer = StringUtil.binder(buffer, "name", this.name);
		buffer = StringUtil.binder(buffer, "logfile", this.onerrorLogfile);
		return buffer;
	}

	/**
	 * @return the onerrorLogfile
	 */
	public String getOnerrorLogfile() {
		return onerrorLogfile;
	}

	/**
	 * @param onerrorLogfile the onerrorLogfile to set
	 */
	public void setOnerrorLogfile(String onerrorLogfile) {
		this.onerrorLogfile = onerrorLogfile;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @return the onerrorSubject
	 */
	public String getOnerrorSubject() {
		// Subject and message are stored raw and rendered on each get. The logfile getter returns
		// its raw value.
		return renderBindedString(onerrorSubject);
	}

	/**
	 * @param onerrorSubject the onerrorSubject to set
	 */
	public void setOnerrorSubject(String onerrorSubject) {
		this.onerrorSubject = onerrorSubject;
	}

	/**
	 * @return the checkStrategy
	 */
	public CheckStrategy getCheckStrategy() {
		return checkStrategy;
	}

	/**
	 * @param checkStrategy the checkStrategy to set
	 */
	public void setCheckStrategy(CheckStrategy checkStrategy) {
		this.checkStrategy = checkStrategy;
	}

	/**
	 * @return the mailSetting
	 */
	public MailSetting getMailSetting() {
		return mailSetting;
	}

	/**
	 * @param mailSetting the mailSetting to set
	 */
	public void setMailSetting(MailSetting mailSetting) {
		this.mailSetting = mailSetting;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the onerrorAddressTo
	 */
	public String[] getOnerrorAddressTo() {
		return onerrorAddressTo;
	}

	/**
	 * @param onerrorAddressTo the onerrorAddressTo to set
	 */
	public void setOnerrorAddressTo(String[] onerrorAddressTo) {
		this.onerrorAddressTo = onerrorAddressTo;
	}

	/**
	 * @return the onerrorCall
	 */
	public boolean isOnerrorCall() {
		return onerrorCall;
	}

	/**
	 * @param onerrorCall the onerrorCall to set
	 */
	public void setOnerrorCall(boolean onerrorCall) {
		this.onerrorCall = onerrorCall;
	}

	/**
	 * @return the onerrorMessage
	 */
	public String getOnerrorMessage() {
		return renderBindedString(onerrorMessage);
	}

	/**
	 * @param onerrorMessage the onerrorMessage to set
	 */
	public void setOnerrorMessage(String onerrorMessage) {
		this.onerrorMessage = onerrorMessage;
	}

	/**
	 * @return the onerrorStacktrace
	 */
	public boolean isOnerrorStacktrace() {
		return onerrorStacktrace;
	}

	/**
	 * @param onerrorStacktrace the onerrorStacktrace to set
	 */
	public void setOnerrorStacktrace(boolean onerrorStacktrace) {
		this.onerrorStacktrace = onerrorStacktrace;
	}

	/**
	 * @return the onerrorAddressFrom
	 */
	public String getOnerrorAddressFrom() {
		return onerrorAddressFrom;
	}

	/**
	 * @param onerrorAddressFrom the onerrorAddressFrom to set
	 */
	public void setOnerrorAddressFrom(String onerrorAddressFrom) {
		this.onerrorAddressFrom = onerrorAddressFrom;
	}
}
