package org.telvovia.contentnotifier.setting;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.telvovia.contentnotifier.ContentNotifierConstants;
import org.telvovia.contentnotifier.exception.IllegalSettingException;
import org.telvovia.contentnotifier.util.PropertiesUtil;
import org.telvovia.contentnotifier.util.StringUtil;

/**
 * メール設定クラス
 */
public final class MailSetting implements ContentNotifierConstants {

	/** デフォルト文字セット */
	public static final String DEFAULT_CHARSET = "ISO-2022-JP";
	
	/** メール送信時の SMTP デバッグ設定 */
	private boolean mailDebug;
	
	/** メール送信日付 */
	private Date mailDate;
	
	/** 送信先 SMTP サーバ名 */
	private String mailSmtp;

	/** メールFROM */
	private String mailAddressFrom;
	
	/** メールTO */
	private String[] mailAddressTo;

	/** メール文字セット */
	private String mailCharset;

	/** メール件名 */
	private String mailSubject;
	
	/** 添付ファイル一覧 */
	private String[] mailAttach;
	
	/** メールテンプレート */
	private String mailTemplate;
	
	/** メールテンプレートファイル */
	private String mailTemplateFile;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public MailSetting() {
		// Every field gets a non-null value: empty strings and arrays, and the charset falls back
		// to DEFAULT_CHARSET.
		this.mailDebug = false;
		this.mailDate = new Date();
		this.mailSmtp = "";
		this.mailAddressFrom = "";
		this.mailAddressTo = new String[0];
		this.mailCharset = DEFAULT_CHARSET;
		this.mailSubject = "";
		this.mailAttach = new String[0];
		this.mailTemplate = "";
		this.mailTemplateFile = "";
	}
	
	/**
	 * コンストラクタ
	 * @param properties プロパティ設定ファイル名
	 * @throws IllegalSettingException
	 */
	public MailSetting(String properties) throws IllegalSettingException {
		// Any failure while reading a key is wrapped in IllegalSettingException, with the original
		// kept as its parent.
		try {
			// Boolean.valueOf yields true only for "true" in any letter case. A missing or other
			// value gives false.
			this.mailDebug = Boolean.valueOf(
					PropertiesUtil.getValue(properties, PROPERTY_MAIL_DEBUG)).booleanValue();
			// The send date is fixed here, so every placeholder in the subject and template
			// renders the same instant until setMailDate is called.
			this.mailDate = new Date();
			this.mailSmtp = PropertiesUtil.getValue(properties, PROPERTY_MAIL_SMTP);
			this.mailAddressFrom = PropertiesUtil.getValue(properties, PROPERTY_MAIL_ADDRESS_FROM);
			this.mailAddressTo = StringUtil.getTokenArray(
					PropertiesUtil.getValue(properties, PROPERTY_MAIL_ADDRESS_TO), 
					PROPERTY_DELIM);
			// The value is taken as read. DEFAULT_CHARSET applies only in the default constructor.
			this.mailCharset = PropertiesUtil.getValue(properties, PROPERTY_MAIL_CHARSET);
			this.mailSubject = PropertiesUtil.getValue(properties, PROPERTY_MAIL_SUBJECT);
			this.mailAttach = StringUtil.getTokenArray(
					PropertiesUtil.getValue(properties, PROPERTY_MAIL_ATTACH), 
					PROPERTY_DELIM);
			this.mailTemplate = PropertiesUtil.getValue(properties, PROPERTY_MAIL_TEMPLATE);
			this.mailTemplateFile = PropertiesUtil.getValue(properties, PROPERTY_MAIL_TEMPLATE_FILE);
		} catch (Exception e) {
			throw new IllegalSettingException("メール設定情報が正常に初期化されませんでした", e);
		}
	}
	
	/**
	 * テンプレートバインディング文字列を作成します。
	 * @param value バインディング変換対象文字列
	 * @return バインディング変換後の文字列
	 */
	private String renderBindedString(String value) {
		// Placeholders are bound in a fixed order: timestamp as yyyy/MM/dd HH:mm:ss, then date as
		// yyyy/MM/dd, then time as HH:mm:ss, all in the default time zone.
		String buffer = value;
		buffer = StringUtil.binder(buffer, "timestamp", 
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(this.mailDate));
		buffer = StringUtil.binder(buffer, "date", 
				new SimpleDateFormat("yyyy/MM/dd").format(this.mailDate));
		buffer = StringUtil.binder(buffer, "time", 
				new SimpleDateFormat("HH:mm:ss").format(this.mailDate));
		return buffer;
	}
	
	/**
	 * 指定されたメールテンプレートファイルからメールテンプレートテキストを読み込みます。
	 * @return テンプレート読み込みテキスト
	 */
	private String loadTemplate() throws IllegalSettingException {
		StringBuffer buffer = new StringBuffer();
		try {
			// With no template file named, the disk is not touched and an empty string is
			// returned.
			if (!StringUtil.isEmpty(this.mailTemplateFile)) {
				BufferedReader reader = 
					new BufferedReader(new FileReader(this.mailTemplateFile));
				try {
					while (reader.ready()) {
						// readLine drops the line terminator, so each line is re-ended with a newline.
						// A three-line file yields three newlines, the last one trailing.
						buffer.append(reader.readLine());
						buffer.append("\n");
					}
				} finally {
					// 読み込み途中で失敗した場合もファイルを閉じる
					reader.close();
				}
			}
		} catch (Exception e) {
			throw new IllegalSettingException("定義されているメールテンプレートファイルを正常に読み込めませんでした", e);
		}
		return buffer.toString();
	}

	/**
	 * @return the mailDate
	 */
	public Date getMailDate() {
		return mailDate;
	}

	/**
	 * @param mailDate the mailDate to set
	 */
	public void setMailDate(Date mailDate) {
		this.mailDate = mailDate;
	}
	
	/**
	 * SMTPデバッグの有効/無効を示す真偽値を返します。
	 * @return SMTPデバッグの有効/無効
	 */
	public boolean isMailDebug() {
		return mailDebug;
	}
	/**
	 * SMTPデバッグの有効/無効を指定します。
	 * @param mailDebug SMTPデバッグの有効/無効
	 */
	public void setMailDebug(boolean mailDebug) {
		this.mailDebug = mailDebug;
	}
	/**
	 * @return the mailTemplateFile
	 */
	public String getMailTemplateFile() {
		return mailTemplateFile;
	}
	/**
	 * @param mailTemplateFile the mailTemplateFile to set
	 */
	public void setMailTemplateFile(String mailTemplateFile) {
		this.mailTemplateFile = mailTemplateFile;
	}
	/**
	 * @return the mailAddressFrom
	 */
	public String getMailAddressFrom() {
		return mailAddressFrom;
	}
	/**
	 * @param mailAddressFrom the mailAddressFrom to set
	 */
	public void setMailAddressFrom(String mailAddressFrom) {
		this.mailAddressFrom = mailAddressFrom;
	}
	/**
	 * @return the mailAddressTo
	 */
	public String[] getMailAddressTo() {
		return mailAddressTo;
	}
	/**
	 * @param mailAddressTo the mailAddressTo to set
	 */
	public void setMailAddressTo(String[] mailAddressTo) {
		this.mailAddressTo = mailAddressTo;
	}
	/**
	 * @return the mailAttach
	 */
	public String[] getMailAttach() {
		return mailAttach;
	}
	/**
	 * @param mailAttach the mailAttach to set
	 */
	public void setMailAttach(String[] mailAttach) {
		this.mailAttach = mailAttach;
	}
	/**
	 * @return the mailCharset
	 */
	public String getMailCharset() {
		return mailCharset;
	}
	/**
	 * @param mailCharset the mailCharset to set
	 */
	public void setMailCharset(String mailCharset) {
		this.mailCharset = mailCharset;
	}
	/**
	 * @return the mailSmtp
	 */
	public String getMailSmtp() {
		return mailSmtp;
	}
	/**
	 * @param mailSmtp the mailSmtp to set
	 */
	public void setMailSmtp(String mailSmtp) {
		this.mailSmtp = mailSmtp;
	}
	/**
	 * @return the mailSubject
	 */
	public String getMailSubject() {
		// The subject is stored raw and rendered on each read, so the setter expects the unbound
		// text.
		return renderBindedString(mailSubject);
	}
	/**
	 * @param mailSubject the mailSubject to set
	 */
	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}
	/**
	 * @return the mailTemplate
	 */
	public String getMailTemplate() throws IllegalSettingException {
		// A named template file wins over the inline template and is read again on every call.
		if (!StringUtil.isEmpty(this.mailTemplateFile)) {
			return renderBindedString(loadTemplate());
		} else {
			return renderBindedString(mailTemplate);
		}
	}
	/**
	 * @param mailTemplate the mailTemplate to set
	 */
	public void setMailTemplate(String mailTemplate) {
		this.mailTemplate = mailTemplate;
	}
}
