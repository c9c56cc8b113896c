/*
 * Gson target for a host lookup reply: the host name, its resolved IP strings, an error number
 * with its message, and a ttl value.
 */
package com.zaltefen.datasdk.model;

import java.util.List;

/**
 * 用于天气返回的IP解析后的实体类
 */

public class IpModel  {

    /**
     * May be null if the reply has no ips key, because nothing here sets a default list.
     */
    public List<String> ips;
    public String host;
    /**
     * The field names errno and erromsg must match the JSON keys exactly, because Gson binds by
     * field name.
     */
    public int errno;
    public String erromsg;
    public int ttl;

    public int getErrno() {
        return errno;
    }

    public String getErromsg() {
        return erromsg;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErromsg(String erromsg) {
        this.erromsg = erromsg;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
