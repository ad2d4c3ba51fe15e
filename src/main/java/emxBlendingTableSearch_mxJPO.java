/*
 * Exposes the blending-table search unchanged, inheriting all behaviour from its base class.
 */
import matrix.db.Context;

public class emxBlendingTableSearch_mxJPO extends emxBlendingTableSearchBase_mxJPO {
    public emxBlendingTableSearch_mxJPO(Context context, String[]args)throws Exception{
        super(context,args);
    }
}
