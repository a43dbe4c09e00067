/*
 * Holds a sign-in summary: the count of consecutive days, today's value, an int for today's
 * check-in and a list of per-day SignBean entries. The fields are private and reached through
 * getter/setter pairs. Each SignBean's checkDate carries a TextField annotation that names the
 * R.id.tv_title view.
 */
package cn.com.obdarix.tx.factory.user;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.TextField;

import java.util.List;

public class SignResponse {
    private int successionDay;
    private String today;
    private int todayCheckIn;
    /**
     * This list stays null until setCheckInlist runs, and the getter returns the stored list
     * itself rather than a copy.
     */
    private List<SignBean> checkInlist;

    public int getSuccessionDay() {
        return successionDay;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setSuccessionDay(int successionDay) {
        this.successionDay = successionDay;
    }

    public int getTodayCheckIn() {
        return todayCheckIn;
    }

    public void setTodayCheckIn(int todayCheckIn) {
        this.todayCheckIn = todayCheckIn;
    }

    public List<SignBean> getCheckInlist() {
        return checkInlist;
    }

    public void setCheckInlist(List<SignBean> checkInlist) {
        this.checkInlist = checkInlist;
    }


    /**
     * One day of the sign-in list: its date, a copper amount and an int check-in marker.
     */
    public static class SignBean {
        /**
         * Only checkDate is public and annotated. The copper and check-in fields are private and
         * carry no annotation.
         */
        @TextField(value = R.id.tv_title)
        public String checkDate;

        private int copper;
        private int isCheckIn;

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public int getCopper() {
            return copper;
        }

        public void setCopper(int copper) {
            this.copper = copper;
        }

        public int getIsCheckIn() {
            return isCheckIn;
        }

        public void setIsCheckIn(int isCheckIn) {
            this.isCheckIn = isCheckIn;
        }
    }
}
