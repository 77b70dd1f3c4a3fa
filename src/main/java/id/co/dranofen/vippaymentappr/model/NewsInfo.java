/*
 * Plain data holder for one news item; every field is public, boxed and starts null.
 */
package id.co.dranofen.vippaymentappr.model;

public class NewsInfo {

    public Long id;
    public Long last_update;
    public Long created_at;
    public String title;
    public String image;
    public String status;
    public Integer draft;
    public String brief_content;
    public String full_content;

}
