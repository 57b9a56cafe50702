// Stand-in for Baidu map SDK MassTransitRoutePlanOption: the two ends of a route request.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {
    PlanNode from, to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
