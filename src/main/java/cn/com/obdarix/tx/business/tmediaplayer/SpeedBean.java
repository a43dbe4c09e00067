/*
 * Describes one playback speed option. The label and speed are fixed at construction, and only the
 * selected flag can change, so a list of these can mark which speed is current.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

/**
 * 倍速选项：显示文字、倍速、是否选中
 */
public class SpeedBean {
    private String name;
    private float speed;
    private boolean selected;

    public SpeedBean(String name, float speed, boolean selected) {
        this.name = name;
        this.speed = speed;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
