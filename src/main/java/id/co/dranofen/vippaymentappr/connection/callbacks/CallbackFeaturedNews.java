/*
 * Carries a status string and a list of NewsInfo entries; both fields start empty, not null.
 */
package id.co.dranofen.vippaymentappr.connection.callbacks;

import id.co.dranofen.vippaymentappr.model.NewsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallbackFeaturedNews implements Serializable {

    public String status = "";
    public List<NewsInfo> news_infos = new ArrayList<>();

}
