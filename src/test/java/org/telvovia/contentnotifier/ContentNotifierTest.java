/*
 * Exercises execute end to end against an in-process GreenMail SMTP server that is started before
 * and stopped after each test. Each test uses settings to write a notify settings file and
 * separate check and mail settings files into a temporary directory, then asserts the exit status
 * and the messages the server received. The mail settings name two recipients, so one notification
 * arrives as two messages, while the error mail goes to a single admin address. FailingStrategy
 * writes the static pluginProperties field, which lets a test see which path the strategy was
 * built with.
 */
package org.telvovia.contentnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.telvovia.contentnotifier.strategy.CheckStrategy;
import org.telvovia.contentnotifier.strategy.ContentStringCheckStrategy;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * ContentNotifier のテスト
 */
class ContentNotifierTest {

	/** 文字列検査ストラテジ */
	private static final String STRING_STRATEGY = ContentStringCheckStrategy.class.getName();

	/** 設定ファイル出力先 */
	@TempDir
	Path dir;

	/** テスト用 SMTP サーバ（MailUtil は 25 番ポートに送信する） */
	private GreenMail greenMail = new GreenMail(new ServerSetup(ServerSetup.PORT_SMTP, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	/** テスト用検査ストラテジが受け取った設定ファイル名 */
	static String pluginProperties;

	/**
	 * 常に異常を返すテスト用検査ストラテジ
	 */
	public static class FailingStrategy implements CheckStrategy {
		/**
		 * Receives the check properties path, which is the path given in
		 * notify.check.strategy.properties, and keeps it in the static field for the test to
		 * compare.
		 */
		public FailingStrategy(String properties) {
			pluginProperties = properties;
		}
		public boolean check() {
			// Returning false marks the content abnormal, so the notification is sent even when
			// the check file contains OPEN.
			return false;
		}
	}

	@BeforeEach
	void start() {
		greenMail.start();
	}

	@AfterEach
	void stop() {
		greenMail.stop();
	}

	/** ファイルを書き出してパスを返す */
	private String write(String name, String text) throws Exception {
		return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** 設定ファイル一式を書き出して通知設定ファイル名を返す（名前が nocall で始まる場合はエラー時メール送信なし） */
	private String settings(String name, String strategy, String checkText, String extra) throws Exception {
		// A null checkText points check.file at none.txt, which is never written, so the string
		// check fails with an exception and the error-mail path runs.
		String check = "check.file=" + (checkText == null ? dir.resolve("none.txt") : write("content.txt", checkText))
				+ "\ncheck.string=OPEN\n";
		String mail = "mail.smtp=127.0.0.1\nmail.charset=ISO-2022-JP\nmail.address.from=from@example.org\n"
				+ "mail.address.to=a@example.org,b@example.org\nmail.subject=notice ${date}\nmail.template=inline\n" + extra;
		// notify.onerror.call comes from the file name: "nocall.properties" gives false and any
		// other name gives true. The error subject and message use ${name} and ${logfile}, which
		// the error test expects to become job1 and job1.log.
		return write(name, "notify.name=job1\nnotify.check.strategy=" + strategy
				+ "\nnotify.check.strategy.properties=" + write(name + ".check", check)
				+ "\nnotify.mail.properties=" + write(name + ".mail", mail)
				+ "\nnotify.onerror.call=" + !name.startsWith("nocall")
				+ "\nnotify.onerror.address.from=from@example.org\nnotify.onerror.address.to=admin@example.org"
				+ "\nnotify.onerror.subject=error ${name}\nnotify.onerror.logfile=job1.log"
				+ "\nnotify.onerror.message=${name} failed, see ${logfile}\n");
	}

	@Test
	void failingCheckSendsNotification() throws Exception {
		String extra = "mail.template.file=" + write("template.txt", "from file") + "\nmail.attach=" + write("att.txt", "x") + "\n";
		// CLOSED lacks the check string OPEN, so the check fails and the notification is sent; the
		// status is still 0 because sending succeeded.
		assertEquals(0, ContentNotifier.execute(settings("n.properties", STRING_STRATEGY, "CLOSED\n", extra)));
		MimeMessage[] messages = greenMail.getReceivedMessages();
		// Two messages, one for each address in mail.address.to.
		assertEquals(2, messages.length);
		// ${date} in the subject is expected to become today's date in yyyy/MM/dd form.
		assertEquals("notice " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()), messages[0].getSubject());
		MimeMultipart multipart = (MimeMultipart) messages[0].getContent();
		// The body comes from mail.template.file rather than the inline mail.template value, and
		// the attachment is the second body part, identified by its file name.
		assertEquals("from file", multipart.getBodyPart(0).getContent().toString().trim());
		assertEquals("att.txt", multipart.getBodyPart(1).getFileName());
	}

	@Test
	void passingCheckSendsNothing() throws Exception {
		// OPEN is present, so check returns true and nothing is sent.
		assertEquals(0, ContentNotifier.execute(settings("p.properties", STRING_STRATEGY, "OPEN\n", "")));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	void checkErrorSendsErrorMail() throws Exception {
		// With the check file missing, execute returns 1 and sends one error mail to the admin
		// address.
		assertEquals(1, ContentNotifier.execute(settings("e.properties", STRING_STRATEGY, null, "")));
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("admin@example.org", messages[0].getAllRecipients()[0].toString());
		assertEquals("error job1", messages[0].getSubject());
		String body = (String) ((MimeMultipart) messages[0].getContent()).getBodyPart(0).getContent();
		assertEquals("job1 failed, see job1.log", body);
		// エラー時メール送信なし
		assertEquals(1, ContentNotifier.execute(settings("nocall.properties", STRING_STRATEGY, null, "")));
		// The count stays at one because notify.onerror.call=false suppresses the error mail for
		// the second failure.
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void badSettingsSendNothing() throws Exception {
		// A missing settings file and an unknown strategy class both give status 1, and no message
		// arrives even though u.properties enables error mail.
		assertEquals(1, ContentNotifier.execute(dir.resolve("missing.properties").toString()));
		assertEquals(1, ContentNotifier.execute(settings("u.properties", "org.example.Unknown", "CLOSED\n", "")));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	void pluginStrategyIsCreatedAndCalled() throws Exception {
		// The check file contains OPEN, so the two messages can only come from FailingStrategy
		// returning false.
		String properties = settings("plugin.properties", FailingStrategy.class.getName(), "OPEN\n", "");
		assertEquals(0, ContentNotifier.execute(properties));
		assertEquals(properties + ".check", pluginProperties);
		assertEquals(2, greenMail.getReceivedMessages().length);
	}
}
