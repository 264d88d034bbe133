package org.telvovia.contentnotifier.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * コンテンツ検査ストラテジ時の汎用例外
 */
public class ContentCheckException extends Exception {

	/**
	 * 親となる例外を指定する
	 */
	private Throwable parent = null;

	/**
	 * コンストラクタ
	 * @see Exception#Exception
	 */
	public ContentCheckException() {
		super();
	}
	/**
	 * コンストラクタ
	 * @see Exception#Exception
	 */
	public ContentCheckException(String message, Throwable cause) {
		super(message, cause);
		// The cause is kept both as the superclass cause and as parent. hasParent is true only
		// when built with a cause, and a later initCause does not set parent.
		this.parent = cause;
	}
	/**
	 * コンストラクタ
	 * @see Exception#Exception
	 */
	public ContentCheckException(String message) {
		super(message);
	}
	/**
	 * コンストラクタ
	 * @see Exception#Exception
	 */
	public ContentCheckException(Throwable cause) {
		super(cause);
		this.parent = cause;
	}
	
	/**
	 * 親例外が指定されているかを返す
	 * @return boolean 親例外が指定されている場合は true, そうでない場合は false
	 */
	public final boolean hasParent() {
		return this.parent != null;
	}
	
	/**
	 * 親例外を返す
	 * @return Throwable 親例外
	 */
	public final Throwable getParent() {
		return this.parent;
	}
	
	/**
	 * 親例外が存在する場合は、親例外のスタックトレースも出力する
	 * @return void
	 * @see Throwable#printStackTrace()
	 * @see Throwable#printStackTrace(PrintStream)
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace() {
		super.printStackTrace();
		// The own trace prints first. The cause was also given to super, so the superclass output
		// already lists it under Caused by, and it is then printed once more in full.
		if (this.hasParent()) {
			this.parent.printStackTrace();
		}
	}

	/**
	 * 親例外が存在する場合は、親例外のスタックトレースも出力する
	 * @param s PrintStream オブジェクト
	 * @return void
	 * @see Throwable#printStackTrace()
	 * @see Throwable#printStackTrace(PrintStream)
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if (this.hasParent()) {
			this.parent.printStackTrace(s);
		}
	}

	/**
	 * 親例外が存在する場合は、親例外のスタックトレースも出力する
	 * @param s PrintWriter オブジェクト
	 * @return void
	 * @see Throwable#printStackTrace()
	 * @see Throwable#printStackTrace(PrintStream)
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (this.hasParent()) {
			this.parent.printStackTrace(s);
		}
	}
}
