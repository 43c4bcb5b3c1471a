/*
 * Holds one shop service as a name and an icon, both strings; TShopDetailBean.serviceList carries
 * a list of these.
 */
package com.norsalia.users.beans;

/**
 * 商家服务（如 WiFi、停车）：名称与图标
 */
public class ServiceBean {
    private String serviceName;
    /**
     * The icon string as sent; this bean does no loading.
     */
    private String serviceIcon;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }
}
