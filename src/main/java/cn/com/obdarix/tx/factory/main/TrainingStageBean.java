/*
 * Empty class with no fields or methods; it declares only the type.
 */
package cn.com.obdarix.tx.factory.main;

public class TrainingStageBean {
}
