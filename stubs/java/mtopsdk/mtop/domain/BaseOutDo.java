// Stand-in for the HTTP API SDK's response envelope: each response class holds its payload and
// returns it from getData().
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {

    public abstract Object getData();
}
