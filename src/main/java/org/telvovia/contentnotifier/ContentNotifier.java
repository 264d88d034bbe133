/*
 * Runs one notification pass from a settings file and turns the outcome into a process exit
 * status. execute first loads NotifySetting, then notify runs the configured check strategy and
 * sends the configured mail only when the check returns false. Any exception inside notify is
 * wrapped in NotifyExecuteException. On that error path execute can print the stack trace and, if
 * enabled, send an error mail built by createErrorMailSetting. When settings cannot be loaded it
 * returns 1 without mail, since no addresses are known.
 */
package org.telvovia.contentnotifier;

import org.telvovia.contentnotifier.exception.IllegalSettingException;
import org.telvovia.contentnotifier.exception.MailSendingException;
import org.telvovia.contentnotifier.exception.NotifyExecuteException;
import org.telvovia.contentnotifier.setting.MailSetting;
import org.telvovia.contentnotifier.setting.NotifySetting;
import org.telvovia.contentnotifier.util.MailUtil;

/**
 * コンテンツ通知の起動クラス
 */
public final class ContentNotifier implements ContentNotifierConstants {

	/**
	 * コンストラクタ
	 */
	private ContentNotifier() {
	}

	/**
	 * コンテンツ通知を起動します
	 * @param args 設定プロパティファイル名（省略時は notifier.properties）
	 */
	public static void main(String[] args) {
		// The first argument, if given, names the settings file, and the status from execute (0 or
		// 1) becomes the JVM exit code.
		System.exit(execute(args.length > 0 ? args[0] : DEFAULT_PROPERTIES));
	}

	/**
	 * 設定プロパティに従って通知を一回実行します
	 * @param properties 設定プロパティファイル名
	 * @return 終了ステータス（正常終了時は 0）
	 */
	public static int execute(String properties) {
		NotifySetting setting = null;
		try {
			setting = new NotifySetting(properties);
		} catch (IllegalSettingException e) {
			// 設定が読めない場合はメールを送信できない
			e.printStackTrace();
			return 1;
		}
		try {
			notify(setting);
			return 0;
		} catch (NotifyExecuteException e) {
			if (setting.isOnerrorStacktrace()) {
				e.printStackTrace();
			}
			// エラー時メールの送信
			if (setting.isOnerrorCall()) {
				try {
					MailUtil.send(createErrorMailSetting(setting));
				} catch (MailSendingException e1) {
					e1.printStackTrace();
				}
			}
			// The status is 1 even when the error mail goes out; a failure to send the error mail
			// is only printed and does not change the status.
			return 1;
		}
	}

	/**
	 * 監視対象をチェックし、異常な場合は通知メールを送信します
	 * @param setting 通知設定
	 * @throws NotifyExecuteException チェックまたはメール送信が異常終了した場合
	 */
	private static void notify(NotifySetting setting) throws NotifyExecuteException {
		try {
			// A false result means the watched content is abnormal; true sends nothing.
			if (!setting.getCheckStrategy().check()) {
				MailUtil.send(setting.getMailSetting());
			}
		} catch (Exception e) {
			// Catching Exception also covers mail sending failures, so both check errors and send
			// errors reach the error path in execute.
			throw new NotifyExecuteException("通知処理中に例外が発生しました", e);
		}
	}

	/**
	 * エラー時メールの設定を作成します
	 * @param setting 通知設定
	 * @return エラー時メール設定
	 */
	private static MailSetting createErrorMailSetting(NotifySetting setting) {
		MailSetting mailSetting = new MailSetting();
		// Only the SMTP host is taken from the regular mail settings; charset, attachments and the
		// other mail fields are not set here.
		mailSetting.setMailSmtp(setting.getMailSetting().getMailSmtp());
		mailSetting.setMailAddressFrom(setting.getOnerrorAddressFrom());
		mailSetting.setMailAddressTo(setting.getOnerrorAddressTo());
		mailSetting.setMailSubject(setting.getOnerrorSubject());
		mailSetting.setMailTemplate(setting.getOnerrorMessage());
		return mailSetting;
	}
}
