/*
 * Holds a join condition expression together with a string array of join details; both are set and
 * read through plain accessors with no checks.
 */
package jet.universe;

import jet.dataengine.api.expression.IExpression;

public class Prejoin {

    public Prejoin() {
    }

    public IExpression getJoinCondition() {
        return joinCondition;
    }

    public void setJoinCondition(IExpression joinCondition) {
        this.joinCondition = joinCondition;
    }

    public String[] getJoinInfo() {
        return joinInfo;
    }

    public void setJoinInfo(String joinInfo[]) {
        this.joinInfo = joinInfo;
    }

    IExpression joinCondition;
    String joinInfo[];
}
