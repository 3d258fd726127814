/*
 * Plain holder for a local user's id and name, with getters, setters and a toString. id is a boxed
 * Long, so a User made with the no-argument constructor has a null id and a null name.
 */
package cn.com.bradevik.cloudintercom.bean;

/**
 * <p>类名: User.java</p>
 * <p>说明: 本地用户，用于按用户区分通话记录和图片记录</p>
 */
public class User {
    private Long id;

    private String name;

    public User() {
    }

    public User(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
