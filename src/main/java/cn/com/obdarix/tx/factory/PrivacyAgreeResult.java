package cn.com.obdarix.tx.factory;

/**
 * Reply of the privacy statement agreement; nothing of it is read.
 */
public class PrivacyAgreeResult {
}
