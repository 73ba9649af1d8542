/*
 * ORMLite data access object for ServiceLink rows keyed by a Long id; every query and update
 * method comes from BaseDaoImpl.
 */
package com.raltetix.news.hengyangribao.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.raltetix.news.hengyangribao.data.ServiceLink;

import java.sql.SQLException;

public class ServiceLinkDao extends BaseDaoImpl<ServiceLink, Long> {

	public ServiceLinkDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, ServiceLink.class);
	}
}
