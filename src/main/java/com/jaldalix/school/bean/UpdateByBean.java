/*
 * Carries one public updateBy String, set by the constructor and also writable directly as a
 * field.
 */
package com.jaldalix.school.bean;

public class UpdateByBean {

    public String updateBy;

    public UpdateByBean(String updateBy) {
        this.updateBy = updateBy;
    }
}
