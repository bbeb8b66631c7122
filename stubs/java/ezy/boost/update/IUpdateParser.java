// Stand-in for czy1121/update's IUpdateParser (ezy.boost.update, not served by any registry): the app turns the
// update URL's response body into an UpdateInfo.
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
