package cn.com.bradevik.cloudintercom.data.eventbus;

//用于标记Subscribe注解中value属性的值，这些值表示事件处理方法在哪个线程中运行
public enum ThreadMode {
    PostThread,//和发布在同一个线程
    BackgroundThread,//后台线程
    Async,//异步线程
    /**
     * Events for this mode must be ScheduledEvent, since ScheduledPoster casts them.
     */
    ScheduleBackgroundThread//定时任务后台线程
}
