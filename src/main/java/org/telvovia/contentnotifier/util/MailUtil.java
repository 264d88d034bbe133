/*
 * Sends one mail described by a MailSetting. A JavaMail session is created for the configured SMTP
 * host. A MIME message then gets its recipients, sender, charset-encoded subject and sent date.
 * Its body is a multipart whose first part is the template text, followed by one part per
 * attachment file. The finished message goes to Transport.send, and any exception raised while
 * building or sending it is rethrown as MailSendingException.
 */
package org.telvovia.contentnotifier.util;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.telvovia.contentnotifier.exception.MailSendingException;
import org.telvovia.contentnotifier.setting.MailSetting;

/**
 * メール送信に関するユーティリティクラスです
 */
public final class MailUtil {

    /**
     * プロパティ情報 SMTP
     */
    public static final String PROPERTIES_MAIL_SMTP = "mail.smtp.host";

    /**
     * コンストラクタ
     */
    private MailUtil() {
    }

    /**
     * メールの送信を行います
     * 
     * @param setting メール送信設定
     * @throws MailSendingException メール送信処理が異常終了した場合
     */
    public static void send(MailSetting setting) throws MailSendingException {

        // Every step is inside this one try, so a malformed address and a transport failure both
        // reach the caller as MailSendingException with the cause attached.
        try {

            // セッションの取得
            Properties props = new Properties();
            props.put(PROPERTIES_MAIL_SMTP, setting.getMailSmtp());
            // getInstance with a null authenticator builds a new session on each call rather than
            // the shared default one; only the host is set, so the port and other SMTP options
            // keep the JavaMail defaults.
            Session session = Session.getInstance(props, null);
            session.setDebug(setting.isMailDebug());

            // 送信メッセージ作成
            MimeMessage message = new MimeMessage(session);

            // 送信先アドレス設定
            InternetAddress[] address = new InternetAddress[setting.getMailAddressTo().length];
            // The bound i <= length - 1 visits indexes 0 through length-1, so two addresses fill
            // address[0] and address[1]; each string is parsed by InternetAddress, which throws on
            // a malformed address.
            for (int i = 0; i <= setting.getMailAddressTo().length - 1; i++) {
                address[i] = new InternetAddress(setting.getMailAddressTo()[i]);
            }
            message.setRecipients(Message.RecipientType.TO, address);

            // 送信元アドレス
            message.setFrom(new InternetAddress(setting.getMailAddressFrom()));

            // 件名
            message.setSubject(setting.getMailSubject(), setting.getMailCharset());

            // 日付
            message.setSentDate(new Date());

            // マルチパートオブジェクトを生成
            Multipart multiPart = new MimeMultipart();

            // メッセージ作成
            MimeBodyPart part = new MimeBodyPart();
            part.setText(setting.getMailTemplate(), setting.getMailCharset());
            multiPart.addBodyPart(part);

            // 添付ファイルがある場合はそれを設定
            if (setting.getMailAttach() != null) {

                // A null attachment array skips this loop; otherwise each entry is used as a file
                // path and becomes its own body part after the text part.
                for (int i = 0; i <= setting.getMailAttach().length - 1; i++) {

                    MimeBodyPart attachPart = new MimeBodyPart();
                    FileDataSource data = new FileDataSource(setting.getMailAttach()[i]);
                    attachPart.setDataHandler(new DataHandler(data));
                    // The name is the last path component taken by FileDataSource, passed through
                    // MimeUtility.encodeWord so that non-ASCII file names can be carried in the
                    // header.
                    attachPart.setFileName(MimeUtility.encodeWord(data.getName()));

                    multiPart.addBodyPart(attachPart);
                }
            }

            // メッセージの設定
            message.setContent(multiPart);

            // 送信
            Transport.send(message);

        } catch (Exception e) {
            throw new MailSendingException("メール送信処理中に例外が発生しました", e);
        }
    }
}
