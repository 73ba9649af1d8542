/*
 * Holds one link record that ORMLite stores as a row in the ServiceLink table through
 * ServiceLinkDao, and that XStream reads from or writes to an XML element named Image, with each
 * string field carried as an attribute.
 */
package com.raltetix.news.hengyangribao.data;

import com.raltetix.news.hengyangribao.db.dao.ServiceLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@DatabaseTable(tableName = "ServiceLink",daoClass = ServiceLinkDao.class)
@XStreamAlias("Image")
public class ServiceLink {
    /**
     * The database assigns this key on insert, and no getter or setter exposes it.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * With no alias given, XStream uses each field name as the attribute name, capital letter
     * included.
     */
    @DatabaseField
    @XStreamAsAttribute
    private String File;
    @DatabaseField
    @XStreamAsAttribute
    private String Url;
    @DatabaseField
    @XStreamAsAttribute
    private String Detail;
    @DatabaseField
    @XStreamAsAttribute
    private String Idx;
    public String getFile() {
        return File;
    }
    public void setFile(String file) {
        File = file;
    }
    public String getUrl() {
        return Url;
    }
    public void setUrl(String url) {
        Url = url;
    }
    public String getDetail() {
        return Detail;
    }
    public void setDetail(String detail) {
        Detail = detail;
    }
    /**
     * Idx is kept as text, so any ordering by it is by string value.
     */
    public String getIdx() {
        return Idx;
    }
    public void setIdx(String idx) {
        Idx = idx;
    }


}
