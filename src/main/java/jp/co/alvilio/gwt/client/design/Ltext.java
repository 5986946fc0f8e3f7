package jp.co.alvilio.gwt.client.design;

/**
 * Delegateが名前で保持するテキスト。
 */
public class Ltext {
}
