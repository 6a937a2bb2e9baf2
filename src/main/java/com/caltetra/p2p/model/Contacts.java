package com.caltetra.p2p.model;

/**
 * 联系人（旧版act check_contacts）
 */
public class Contacts {
}
