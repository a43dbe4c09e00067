package com.zenveren.presenter;

public interface PresenterFactory<P extends Presenter> {

    P createPresenter();

    /**
     * A factory for the presenter named by the view class's @RequiresPresenter, or null when the
     * class has none.
     */
    @SuppressWarnings("unchecked")
    static <P extends Presenter> PresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        final Class<P> presenterClass = (Class<P>) annotation.value();
        return new PresenterFactory<P>() {
            @Override
            public P createPresenter() {
                try {
                    return presenterClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
