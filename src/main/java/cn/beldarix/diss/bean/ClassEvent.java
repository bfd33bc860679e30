package cn.beldarix.diss.bean;

/** EventBus event that recreates MainActivity; dayNight asks it to switch the day/night theme. */
public class ClassEvent {
    private boolean dayNight = true;

    public boolean isDayNight() {
        return dayNight;
    }
}
