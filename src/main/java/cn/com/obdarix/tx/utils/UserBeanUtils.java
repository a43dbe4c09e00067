/*
 * Tests a UserBean's profile for three levels of completeness, reads the current level from a
 * stored UserTaskList, and masks ID and phone numbers. The three checks share eleven fields and
 * differ only in their extras.
 */
package cn.com.obdarix.tx.utils;

import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.user.UserTaskList;

import static com.zenveren.utils.EmptyUtil.isEmpty;

public class UserBeanUtils {
    /**
     * Requires the eleven shared fields plus mobilePhone, teachingAge, politicsCode and duty. The
     * && chain stops at the first empty field, and bean.defaultProject is dereferenced once the
     * first seven checks pass.
     */
    public static boolean isSubmit(UserBean bean) {
        return !isEmpty(bean.gender) &&
                !isEmpty(bean.identity) &&
                !isEmpty(bean.nation) &&
                !isEmpty(bean.title)&&
                !isEmpty(bean.degree)&&
                !isEmpty(bean.schoolArea)&&
                !isEmpty(bean.schoolType)&&
                !isEmpty(bean.defaultProject.subjectCode)&&
                !isEmpty(bean.defaultProject.schoolStageCode)&&
                !isEmpty(bean.graduatedUniversity)&&
                !isEmpty(bean.major)&&
                !isEmpty(bean.mobilePhone)&&
                !isEmpty(bean.teachingAge)&&
                !isEmpty(bean.politicsCode) &&
                !isEmpty(bean.duty);
    }
    /**
     * Requires the shared fields plus mobilePhone and email; teachingAge, politicsCode and duty
     * are not required here.
     */
    public static boolean isTrainSubmit(UserBean bean) {
        return !isEmpty(bean.gender) &&
                !isEmpty(bean.identity) &&
                !isEmpty(bean.nation) &&
                !isEmpty(bean.title)&&
                !isEmpty(bean.degree)&&
                !isEmpty(bean.schoolArea)&&
                !isEmpty(bean.schoolType)&&
                !isEmpty(bean.defaultProject.subjectCode)&&
                !isEmpty(bean.defaultProject.schoolStageCode)&&
                !isEmpty(bean.graduatedUniversity)&&
                !isEmpty(bean.major)&&
                !isEmpty(bean.mobilePhone)&&
                !isEmpty(bean.email);
    }

    /**
     * Requires only the eleven shared fields.
     */
    public static boolean isTraning(UserBean bean){
        return !isEmpty(bean.gender) &&
                !isEmpty(bean.identity) &&
                !isEmpty(bean.nation) &&
                !isEmpty(bean.title)&&
                !isEmpty(bean.degree)&&
                !isEmpty(bean.schoolArea)&&
                !isEmpty(bean.schoolType)&&
                !isEmpty(bean.defaultProject.subjectCode)&&
                !isEmpty(bean.defaultProject.schoolStageCode)&&
                !isEmpty(bean.graduatedUniversity)&&
                !isEmpty(bean.major);

    }
    /**
     * Returns currentLevel from the UserTaskList kept by PreferencesHelper, or 0 when that is
     * empty.
     */
    public static int getLevel(int level) {
        UserTaskList userTaskList = PreferencesHelper.getInstance().getBean(UserTaskList.class);
        if (!isEmpty(userTaskList)) {
            return userTaskList.levelInfo.currentLevel;
        } else return 0;
    }

    /**
     * 身份证脱敏
     */
    public static String desensitizeID (String id){
        // Each digit with nine digits before it and three after becomes '*', so 110101199001011234
        // gives 110101199******234. Null or any other length comes back unchanged.
        if(id!=null&&id.length()==18)
            return id.replaceAll("(?<=\\d{9})\\d(?=\\d{3})", "*");
        else return id;
    }

    /**
     * 手机号码脱敏
     */
    public static String desensitizePhone (String number){
        // Digits at indices 3 to 8 have three digits before and two after, so 13812345678 gives
        // 138******78.
        if(number!=null&&number.length()==11)
            return number.replaceAll("(?<=\\d{3})\\d(?=\\d{2})", "*");
        else return number;
    }
}
