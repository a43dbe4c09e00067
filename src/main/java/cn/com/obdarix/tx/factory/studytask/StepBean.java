/*
 * Gives TaskBaseBean a concrete name for step entries; it adds no members.
 */
package cn.com.obdarix.tx.factory.studytask;

public class StepBean extends TaskBaseBean {

}
