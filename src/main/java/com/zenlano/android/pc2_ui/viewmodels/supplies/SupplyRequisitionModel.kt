/*
 * Builds and reconciles supply requisitions for the agent, episode and visit held in pcState.
 * getSupplyRequisitionDetail groups existing requisitions per supply package into a map from
 * delivery method to quantity, which the UI edits through the add, remove and check helpers.
 * getRequisitionSaveList then writes those maps back by reusing a requisition per delivery method
 * and vendor or creating one with the next soid. It finally marks details and requisitions that no
 * map entry backs any more as deleted. The model keeps no state of its own; it changes the lists
 * and detail objects passed to it in place.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies

import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.SupplyHelper
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.constants.VisitStatus
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods
import com.zenlano.pc.interfaces.lw.SupplyRequisition
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository

/**
 * Reads pcState.Agent, pcState.Episode and pcState.Visit each time a requisition is built, so
 * results follow whatever visit is current at call time.
 */
class SupplyRequisitionModel(private val pcState: PCState, private val repo: SuppliesRepository) {
    //==============================================================================================
    /** Creates a supply requisition with an embedded order detail */
    fun getRequisition(
        pkg: SuppliesJoinSPJoinSPDRJoinSVInfo,
        nextSupplyOrderID: Int,
        supplyDeliveryMethod: SupplyDeliveryMethods? = null,
        quantity: Int = 0,
        comment: String?
    ): SupplyRequisition {
        // Each requisition built on the same day gets the same dateOrdered value, because the time
        // part is cleared.
        val dateOrdered = HDateTime().setTimePartZero()
        // Produces "fullName, disciplineCode", for example "Jane Doe, RN".
        val orderedBy =
            "${pcState.Agent.fullName}, ${pcState.Agent.disciplineCode}"

        // default to complete when the visit has no status yet
        val visitStatus = if ( pcState.isInVisit) {
            if ( pcState.Visit.visitStatus != null ) {
                pcState.Visit.visitStatus.Code
            }
            else {
                VisitStatus.Complete.Code
            }
        } else {
            // not in visit so default to complete
            VisitStatus.Complete.Code
        }

        // csvid is only set inside a visit, and the delivery method id, description and short name
        // stay null when no delivery method is given.
        return SupplyRequisition(
            null,
            comment, // comments
            if ( pcState.isInVisit ) { pcState.Visit.csvID } else {null}, // csvid
            supplyDeliveryMethod?.getsdmid(), // deliverymethodid
            pcState.Episode.epiID, // epiid
            dateOrdered, // dateordered
            pcState.Agent.agentID, // orderedby
            orderedBy, // ordered description
            pcState.Episode.medRecord, // medical record
            null,
            nextSupplyOrderID, // soid
            TransactionType.Add.Code, // transaction type
            pkg.getvendorid(), // vendorid
            visitStatus, // visit status
            pkg.sV_active,
            pkg.getname(), // name
            null, // ssid
            pkg.allowBranchToClient,
            pkg.allowVendorToClient,
            if(supplyDeliveryMethod == null) null else supplyDeliveryMethod.getdescription(), // description
            if(supplyDeliveryMethod == null) null else supplyDeliveryMethod.getshortname(), // shortname
        ).apply {
            // The detail is built from this requisition, so it inherits the csvid, epiid, soid and
            // visit status that were just set on it.
            DetailsList.add(getOrderSupplyDetails(
                supplyRequisition = this,
                details = pkg,
                quantity = quantity)
            )
        }
    }
    //----------------------------------------------------------------------------------------------
    fun getOrderSupplyDetails(
            supplyRequisition: SupplyRequisition,
            details: SuppliesJoinSPJoinSPDRJoinSVInfo,
            quantity: Int = 0
    ): PatientSupplyOrderDetails =
        PatientSupplyOrderDetails(
            null,
            supplyRequisition.getcsvid(),
            supplyRequisition.getepiid(),
            details.sP_spid,
            quantity,
            supplyRequisition.getsoid(),
            null,
            TransactionType.Add.Code,
            supplyRequisition.visitStatus,
            details.sP_active,
            details.allowAgentToClient,
            details.allowBranchToClient,
            details.allowVendorToAgent,
            details.allowVendorToBranch,
            details.allowVendorToClient,
            details.sP_description,
            details.getparlevel(),
            details.getspdtid(),
            details.sP_spid,
            details.sP_supplyid,
            details.getunitsperpackage(),
            details.s_active,
            details.s_Description,
            details.getformulary(),
            details.getsupplyTypeID(),
            details.getvendorid(),
            details.getvendoritemnumber(),
            null,
            null,
            details.getSPDR_active(),
            details.getcharge(),
            details.getcost(),
            details.effectiveFrom,
            details.effectiveTo,
            details.getspdrid()
        )

    //----------------------------------------------------------------------------------------------
    /** Goes through the list and finds the max soid - then adds 1 to it. */
    fun getNextSoId(currentSupplyReqs: List<SupplyRequisition>): Int {
        // Starting at -1 makes an empty list yield 0. Soids 3, 7 and 5 yield 8.
        var soid = -1
        currentSupplyReqs.indices.forEach { i->
            val req = currentSupplyReqs[i]
            if ( req.getsoid() > soid ) {
                soid = req.getsoid()
            }
        }
        return soid+1
    }

    //----------------------------------------------------------------------------------------------
    fun getSupplyRequisitionDetail(
        reqs: List<SupplyRequisition>,
        pkgs: List<SuppliesJoinSPJoinSPDRJoinSVInfo>
    ): List<SupplyRequisitionDetail> {

        val supplyDetails = mutableListOf<SupplyRequisitionDetail>()

        // creates a supply requisition detail for each package from its matching supply requisitions
        pkgs.forEach { pkg->
            // get current requisitions for package
            val parentReqsOfPkg = mutableListOf<SupplyRequisition>()
            // A requisition belongs to the package when any of its details has the package's
            // sP_spid; a null DetailsList counts as no match.
            reqs.forEach { supplyReq->
                val foundMatch = supplyReq.DetailsList?.any { reqDetails-> reqDetails.sP_spid == pkg.sP_spid } ?: false
                if ( foundMatch ) {
                    parentReqsOfPkg.add(supplyReq)
                }
            }

            // sort by soid
            val sortedParentReqs = parentReqsOfPkg.sortedBy{ it.getsoid() }

            // if current reqs from the package, generate delivery methods from requisitions and details
            val sourcedQuantityAndDeliveryMethods = mutableMapOf<SupplyDeliveryMethods, Int>()
            // Requisitions are walked in soid order, so when two details map to delivery method
            // keys that compare equal, the higher soid's quantity is the one kept.
            sortedParentReqs.forEach { parentReq->
                val pkgReqDetails = parentReq.DetailsList
                    .filter{ it.sP_spid == pkg.sP_spid }.sortedBy{ it.getsoid() }
                pkgReqDetails.forEach { reqDetail ->
                    val deliveryMethod = SupplyDeliveryMethods(
                        'Y',
                        pkg.allowBranchToClient,
                        pkg.allowVendorToClient,
                        parentReq.getdescription(),
                        parentReq.getdeliverymethodid(),
                        parentReq.getshortname()
                    )
                    var quantity = reqDetail.getquantity()
                    // Quantities are capped for display, so a stored 150 is shown as 99.
                    if ( quantity > 99 ) {
                        quantity = 99
                    }
                    sourcedQuantityAndDeliveryMethods[deliveryMethod] = quantity
                }
            }

            // create the detail with the sourced delivery methods and quantities
            val detail = SupplyRequisitionDetail(
                sourcedQuantityAndDeliveryMethods,
                sortedParentReqs.firstOrNull()?.getvendorid() ?: pkg.getvendorid(),
                pkg.sP_spid,
            )

            // get current comments for parent
            repo.loadNotesSupplyReq(detail)

            // The package is attached after the notes load, and save logic later reads
            // reqDetail.pkg for spid and vendor.
            detail.pkg = pkg
            supplyDetails.add(detail)
        }

        return supplyDetails
    }

    fun getRequisitionSaveList(
        reqs: MutableList<SupplyRequisition>,
        requisitionDetails: List<SupplyRequisitionDetail>,
        comment: String?
    ): List<SupplyRequisition> {
        // The comment is compared only against the first requisition; with no requisitions it
        // never counts as changed.
        var isCommentDifferent = false
        if ( reqs.isNotEmpty() ) {
            if ( reqs[0].getcomments() != comment ) {
                isCommentDifferent = true
            }
        }

        requisitionDetails.forEach { supplyRequisitionDetail ->
            // No changes, and no comment changes - skip
            if ( supplyRequisitionDetail.editStatus == LWBase.LWStates.UNCHANGED && !isCommentDifferent ) {
                // Unchanged packages are skipped only when the comment is unchanged too; a changed
                // comment forces every package through addOrUpdateRequisition.
                return@forEach
            }

            // add or update a requisition for each delivery method
            supplyRequisitionDetail.deliveryMethodQuantities.forEach { (deliveryMethod, quantity) ->
                addOrUpdateRequisition(reqs, supplyRequisitionDetail, deliveryMethod, quantity, comment)
            }
        }

        // Cleanup runs after all additions, so newly added details survive when their package
        // still lists the requisition's delivery method.
        cleanUpReqs(reqs, requisitionDetails)

        // The same list passed in is returned, now holding new requisitions and changed LW states.
        return reqs
    }
//--------------------------------------------------------------------------------------------------
    private fun addOrUpdateRequisition(
        reqs: MutableList<SupplyRequisition>,
        reqDetail: SupplyRequisitionDetail,
        deliveryMethod: SupplyDeliveryMethods,
        quantity: Int,
        comment: String?
    ) {
        // find existing requisition.
        val existingReq: SupplyRequisition? = SupplyHelper.findParentBy(
                reqs,
                deliveryMethod.getsdmid(),
                reqDetail.pkg.getvendorid())

        // if the requisition exists, add the item to that one
        if (existingReq != null) {
            // Sync the comment changes to parent if an existing requisition was found.
            if (existingReq.getcomments() != comment) {
                // A changed comment on a reused requisition marks it CHANGED so the new text is
                // saved.
                existingReq.setcomments(comment)
                existingReq.setLWState(LWBase.LWStates.CHANGED)
            }

            // deletes existing detail
            existingReq.DetailsList
                    .firstOrNull { it.sP_spid == reqDetail.pkg.sP_spid }
                    ?.setLWState(LWBase.LWStates.DELETED)

            // adds to existing parent order
            existingReq.DetailsList.add(
                    getOrderSupplyDetails(
                            supplyRequisition = existingReq,
                            details = reqDetail.pkg,
                            quantity = quantity)
            )
        }
        // requisition does not exist, so create it and add item to it.
        else {
            // getNextSoId sees requisitions already added in this save pass, so each new
            // requisition gets a higher soid than the last.
            val newSupplyReq = getRequisition(
                    pkg = reqDetail.pkg,
                    nextSupplyOrderID = getNextSoId(reqs),
                    supplyDeliveryMethod = deliveryMethod,
                    quantity = quantity,
                    comment = comment
            )
            // Adding it to reqs lets a later package with the same delivery method and vendor find
            // and reuse this requisition.
            reqs.add(newSupplyReq)
            newSupplyReq.setcomments(comment)
        }
    }

    fun addAdditionalDeliveryMethod(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        supplyDeliveryMethod: SupplyDeliveryMethods,
    ) {
        // A newly added method starts at quantity 1; if the key is already present, its quantity
        // is reset to 1.
        supplyRequisitionDetail.deliveryMethodQuantities[supplyDeliveryMethod] = 1
    }

    fun removeAdditionalDeliveryMethod(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        supplyDeliveryMethod: SupplyDeliveryMethods,
    ) {
        supplyRequisitionDetail.deliveryMethodQuantities.remove(supplyDeliveryMethod)
    }

    fun getSupplyRequisitionTotalQuantity(
        supplyRequisitionDetail: SupplyRequisitionDetail,
    ): Int {
        // Sums the quantity of every delivery method; an empty map gives 0.
        return supplyRequisitionDetail.deliveryMethodQuantities.values.sum()
    }

    fun getUnusedDeliveryMethods(
        deliveryMethods: List<SupplyDeliveryMethods>,
        supplyOrderDetail: SupplyRequisitionDetail,
        currentDeliveryMethod: SupplyDeliveryMethods?,
    ): List<SupplyDeliveryMethods> {
        val unusedDeliveryMethods = mutableListOf<SupplyDeliveryMethods>()
        for (deliveryMethod in deliveryMethods) {
            // A method is offered when it is not in the map yet, or when it is the row's current
            // method. With methods A, B and C, A and B in use and A current, the list returned is
            // A and C.
            val orderedDeliveryMethodIDs = supplyOrderDetail.deliveryMethodQuantities.keys
                .map { it.getsdmid() }
            val methodAlreadyInUse = orderedDeliveryMethodIDs.contains(deliveryMethod.getsdmid()) &&
                (currentDeliveryMethod == null || currentDeliveryMethod.getsdmid() != deliveryMethod.getsdmid())
            if (!methodAlreadyInUse) {
                unusedDeliveryMethods.add(deliveryMethod)
            }
        }
        return unusedDeliveryMethods
    }

    fun isFirstDeliveryMethod(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        deliveryMethod: SupplyDeliveryMethods,
    ): Boolean {
        // "First" means the first key in the map's iteration order, compared by equality with the
        // given method.
        return supplyRequisitionDetail.deliveryMethodQuantities.isNotEmpty() &&
            supplyRequisitionDetail.deliveryMethodQuantities.keys.toList()[0] == deliveryMethod
    }

    fun canAdditionalDeliveryMethodBeAdded(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        deliveryMethods: List<SupplyDeliveryMethods>
    ): Boolean {
        // Only counts are compared, so this is true while fewer methods are in use than are
        // available.
        return deliveryMethods.size > supplyRequisitionDetail.deliveryMethodQuantities.size
    }

    fun canDeliveryMethodBeRemoved(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        deliveryMethod: SupplyDeliveryMethods
    ): Boolean {
        // A non-first method can be removed while its quantity is 1 or 0.
        return verifyAdditionalDeliveryMethodQuantity(supplyRequisitionDetail, deliveryMethod, 1) ||
            verifyAdditionalDeliveryMethodQuantity(supplyRequisitionDetail, deliveryMethod, 0)
    }

    fun shouldDeliveryMethodBeRemoved(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        deliveryMethod: SupplyDeliveryMethods
    ): Boolean {
        // A non-first method is due for removal once its quantity reaches 0.
        return verifyAdditionalDeliveryMethodQuantity(supplyRequisitionDetail, deliveryMethod, 0)
    }

    private fun verifyAdditionalDeliveryMethodQuantity(
        supplyRequisitionDetail: SupplyRequisitionDetail,
        deliveryMethod: SupplyDeliveryMethods,
        quantity: Int,
    ): Boolean {
        // The first delivery method never qualifies, and a method that is absent from the map
        // fails the null check.
        return !isFirstDeliveryMethod(supplyRequisitionDetail, deliveryMethod) &&
            supplyRequisitionDetail.deliveryMethodQuantities[deliveryMethod] != null &&
            supplyRequisitionDetail.deliveryMethodQuantities[deliveryMethod] == quantity
    }


    private fun cleanUpReqs(
            supplyReqs: List<SupplyRequisition>,
            packageList: List<SupplyRequisitionDetail>?) {
        // A detail is marked DELETED when no non-deleted package entry has its sP_spid together
        // with a delivery method whose sdmid equals the requisition's delivery method id. A null
        // or empty packageList marks every detail deleted.
        supplyReqs.forEach { req ->
            req.DetailsList.forEach { details ->
                if (packageList.isNullOrEmpty() || packageList.filter { it.editStatus != LWBase.LWStates.DELETED && it.pkg.sP_spid == details.sP_spid && it.deliveryMethodQuantities.keys.any {deliveryMethod -> deliveryMethod.getsdmid() == req.getdeliverymethodid() } }.isEmpty()) {
                    details.setLWState(LWBase.LWStates.DELETED)
                }
            }

            // A requisition is marked DELETED once none of its details is left undeleted, which
            // includes one with an empty DetailsList.
            if (req.DetailsList.filter { it.getLWState() != LWBase.LWStates.DELETED }.isEmpty()) {
                req.setLWState(LWBase.LWStates.DELETED)
            }
        }
    }
}
