package com.sollaza.businesscontrol.bean;

/**
 * Only declared as a field of RegisterActivity; nothing reads it.
 */
public class LoginSubmitBean {
}
